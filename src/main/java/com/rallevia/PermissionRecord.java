package com.rallevia;

/**
 * One row of t_pm: id 1 is INTERNET, 2 is READ_LOGS; agree is 1 or 0.
 */
public final class PermissionRecord {
   public long id;
   public String perm;
   public int agree;
}
