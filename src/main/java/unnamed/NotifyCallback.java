/*
 * Receives a notify id, a function id and a result string.
 */
package unnamed;

public abstract interface NotifyCallback
{
    public abstract void onNotify(int notifyId, int functionId, String result);
}
