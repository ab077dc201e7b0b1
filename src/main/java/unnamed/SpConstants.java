/*
 * Holds two public string constants, spConfigParams and spPackageName, shared by reference.
 */
package unnamed;

public class SpConstants {
    public static final String spConfigParams = "sp_config_params";
    public static final String spPackageName = "cn.jj.channel.sp";
}
