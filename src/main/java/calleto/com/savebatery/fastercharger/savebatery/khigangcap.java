/*
 * Declares an empty public class with no fields or methods.
 */
package calleto.com.savebatery.fastercharger.savebatery;

public class khigangcap {
}
