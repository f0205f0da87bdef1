/*
 * Empty root marker interface of the container hierarchy, extended by
 * FunctionDeclarationContainer.
 */
package kotlin.x.d.d0;

public interface DeclarationContainer {
}
