/*
 * Empty marker interface linking DeclarationContainer to ClassDeclarationContainer in the
 * inheritance chain.
 */
package kotlin.x.d.d0;

public interface FunctionDeclarationContainer extends DeclarationContainer {
}
