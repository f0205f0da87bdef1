/*
 * Static toInt overloads for long, double and float, each forwarding to an inherited helper.
 */
package kotlin.y;

public final class NumberConversions extends c_2  { public static int toInt(long x) {
      return a(x); } public static int toInt(double x) {
      return b(x); }

public static int toInt(float x) {
      return c(x); }

}
