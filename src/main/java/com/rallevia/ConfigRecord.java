package com.rallevia;

/**
 * One row of t_cf: id is the slot, key is always "app_conf".
 */
public final class ConfigRecord {
   public long id;
   public String key;
   public byte[] value;
}
