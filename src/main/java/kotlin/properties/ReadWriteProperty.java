package kotlin.properties;

import kotlin.reflect.KProperty;

/**
* Delegate for a read/write property.
*
* @param T the type of the object that holds the delegated property.
* @param V the type of property value.
*/
public interface ReadWriteProperty<T, V>  {
   /**
   * Returns the value of the property for the given object.
   * @param thisRef the object for which the value is requested.
   * @param property the metadata for the property.
   * @return the property value.
   */
   public abstract V getValue(T thisRef, KProperty<?> property);

   /**
   * Sets the value of the property for the given object.
   * @param thisRef the object for which the value is set.
   * @param property the metadata for the property.
   * @param value the value to set.
   */
   public abstract void setValue(T thisRef, KProperty<?> property, V value);

}
