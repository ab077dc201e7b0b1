/*
 * Receives an int result code and a result string.
 */
package unnamed;

public abstract interface StringResultCallback
{
    public abstract void onResult(int resultCode, String result);
}
