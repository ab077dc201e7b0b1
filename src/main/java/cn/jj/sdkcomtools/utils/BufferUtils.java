package cn.jj.sdkcomtools.utils;

import java.util.Arrays;

public class BufferUtils {
    
    /**
     * 重置缓冲区, 默认Buffer在创建时即为重置
     * @param buffer
     */
    public static void resetBuffer(byte[] buffer) {
        // Fills with zero. Arrays from new are already zero, so this only matters for reused
        // buffers.
        resetBuffer(buffer, (byte) 0x00);
    }
    
    /**
     * 重置缓冲区
     * @param des
     * @param fillValue
     */
    public static void resetBuffer(byte[] des, byte fillValue) {
        Arrays.fill(des, fillValue);
    }
    
    /**
     * 创建新的缓冲器。默认是被重置的。
     * @param size
     * @return
     */
    public static byte[] createBuffer(int size) {
        byte[] buf = new byte[size];
        resetBuffer(buf);
        return buf;
    }

    /**
     * 合并缓冲器
     * @param src1
     * @param src2
     * @return
     */
    public static byte[] mergeBuffer(byte[] src1, byte[] src2) {
        byte[] des = new byte[src1.length + src2.length];
        System.arraycopy(src1, 0, des, 0, src1.length);
        System.arraycopy(src2, 0, des, src1.length, src2.length);
        return des;
    }
    
    
    /**
     * copy byte数据
     * @param src
     * @param des
     */
    public static void copyBuffer(byte[] src, byte[] des) {
        if ((src != null) && (des != null)) {
            // Copies min(src.length, des.length) bytes from index 0. For example, src 10 and des 4
            // copies 4. A null array copies nothing.
            int copySize = (src.length > des.length) ? des.length : src.length;
            System.arraycopy(src, 0, des, 0, copySize);
        }
    }
    
    /**
     * 调整缓冲大小
     * 
     * @param src
     * @param modifySize 调整的数据量
     * @param isShrinkHeader 是否调整数据头部
     * @return
     */
    public static byte[] shrinkBuffer(byte[] src, int modifySize, boolean isShrinkHeader){
        // modifySize must be between 0 and length-1. A value equal to or greater than the length
        // returns null, not an empty array.
        if ((src != null)&& (modifySize < src.length)){
            byte[] des = new byte[src.length - modifySize];
            // src of length 10 with modifySize 3 keeps bytes 3..9 when trimming the header and
            // bytes 0..6 when trimming the tail.
            System.arraycopy(src, (isShrinkHeader ? modifySize : 0), des, 0, des.length);
            return des;
        }else{
            return null;
        }
    }
    
    /**
     * 向包头方向收缩缓冲大小
     * 
     * @param src
     * @param modifySize 收缩的缓冲区大小
     * @return
     */
    public static byte[] shrinkBufferHeader(byte[] src, int modifySize){
        return shrinkBuffer(src, modifySize, true);
    }
    
    /**
     * 向包尾方向收缩缓冲大小
     * 
     * @param src
     * @param modifySize 收缩的缓冲区大小
     * @return
     */
    public static byte[] shrinkBufferTail(byte[] src, int modifySize){
        return shrinkBuffer(src, modifySize, false);
    }
    
    
   
}
