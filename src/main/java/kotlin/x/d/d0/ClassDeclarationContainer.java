/*
 * Marker interface with no members, extending FunctionDeclarationContainer and so
 * DeclarationContainer.
 */
package kotlin.x.d.d0;

public interface ClassDeclarationContainer extends FunctionDeclarationContainer {
}
