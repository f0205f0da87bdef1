package kotlin.properties;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
* Implements the core logic of a property delegate for a read/write property that calls callback functions on changes.
*
* @param V the type of property value.
* @param initialValue the initial value of the property.
*/
public abstract class ObservableProperty<V> implements ReadWriteProperty<Object, V> {
   /**
   * The method is called before the property value is changed.
   * 
   * If the callback returns `true` the value of the property is being set to the new value,
   * and if the callback returns `false` the new value is discarded and the property remains its old value.
   * 
   * @param property the metadata for the property.
   * @param oldValue the value of the property before the change.
   * @param newValue the value of the property after the change is completed.
   */
   protected boolean beforeChange(KProperty<?> property, V oldValue, V newValue) {
      Intrinsics.checkNotNullParameter(property, "property");
      return true;
   }

   /**
   * The method is called after the property value has been changed.
   * 
   * @param property the metadata for the property.
   * @param oldValue the value of the property before the change.
   * @param newValue the value of the property after the change.
   */
   protected abstract void afterChange(KProperty<?> property, V oldValue, V newValue);

   @Override
   public V getValue(Object thisRef, KProperty<?> property) {
      Intrinsics.checkNotNullParameter(property, "property");
      return this.value;
   }

   @Override
   public void setValue(Object thisRef, KProperty<?> property, V value) {
      Intrinsics.checkNotNullParameter(property, "property");
      V oldValue = this.value;
      // If beforeChange vetoes the change, the old value stays and afterChange is not called.
      if (!(this.beforeChange(property, oldValue, value))) {
         return;
      }

      // The new value is stored before afterChange runs, so getValue inside the callback already
      // returns it.
      this.value = value;
      this.afterChange(property, oldValue, value);
   }

   /**
    * Holds the current value, starting at initialValue. Only setValue changes it, and only when
    * beforeChange allows it.
    */
   private V value;
   public ObservableProperty(V initialValue){
      this.value = initialValue;
   }

}
