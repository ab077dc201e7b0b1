/*
 * Receives an int result code together with an untyped result map.
 */
package unnamed;

import java.util.Map;

public abstract interface MapResultCallback
{
    public abstract void onResult(int resultCode, Map result);
}
