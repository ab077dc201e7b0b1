/*
 * Throttles repeated crashes of one kind. Each getRecorder call counts one crash under a
 * normalised key in a static map and decides whether that crash should be uploaded. It also
 * decides whether a new ten-minute window starts. The counter remembers the database row of the
 * last stored crash, so updateLastCrash can swap it for the newest one.
 */
package com.rallevia;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.util.LinkedHashMap;

public final class CrashRecorder {
   private final CrashCounter counter;
   public boolean shouldUpload;
   public long crashCount;
   /**
    * Keeps insertion order and gains one entry per distinct key; it is only touched under
    * getRecorder's class lock.
    */
   private static final LinkedHashMap recorders = new LinkedHashMap();
   public boolean isNewSession;

   private CrashRecorder(String key) {
      super();
      String safeKey = CommonUtils.normalizeKey(key);
      LinkedHashMap cache = recorders;
      CrashCounter cachedCounter = (CrashCounter)cache.get(safeKey);
      this.counter = cachedCounter == null ? new CrashCounter() : cachedCounter;
      ++this.counter.count;
      this.crashCount = this.counter.count;
      // lastTime starts at 0, so a key's first crash always opens a window. Any later crash more
      // than 600000 ms (ten minutes) after the window began opens a new one.
      this.isNewSession = System.currentTimeMillis() - this.counter.lastTime > 600000L;
      // Computed before a new window resets count. Crashes 1 to 29 of a window upload; after that
      // only every 50th does, so 30 does not and 50 does.
      this.shouldUpload = this.counter.count < 30L || this.counter.count % 50L == 0L;
      DataStore dataStore;
      if (this.isNewSession) {
         this.counter.lastTime = System.currentTimeMillis();
         this.counter.count = 0L;
         // Opening a window deletes the previous window's t_cr row. If nothing is deleted,
         // isNewSession is cleared and the caller sees the old window.
         if (this.counter.lastCrashId > -1L) {
            dataStore = DataStore.peekInstance();
            String whereClause = "_id=" + this.counter.lastCrashId;
            int deleted = dataStore.deleteRows("t_cr", whereClause);
            if (deleted <= 0) {
               Logger.info("deleteLastCrash: delete _id=%d failed", this.counter.lastCrashId);
               this.isNewSession = false;
            } else {
               Logger.info("deleteLastCrash: delete _id=%d succeed", this.counter.lastCrashId);
            }
         }

         this.counter.lastCrashId = -1L;
      }

      cache.put(safeKey, this.counter);
   }

   public static synchronized CrashRecorder getRecorder(String normalizekey) {
      return new CrashRecorder(normalizekey);
   }

   /**
    * Deletes the kept t_cr row, packs this crash and remembers its lastCrashIdInDb. If the delete
    * removes nothing, it returns before packing.
    */
   public final synchronized void updateLastCrash(CrashDetailBean crash) {
      if (this.counter.lastCrashId > -1L) {
         DataStore dataStore = DataStore.peekInstance();
         String whereClause = "_id=" + this.counter.lastCrashId;
         int deleted = dataStore.deleteRows("t_cr", whereClause);
         if (deleted <= 0) {
            Logger.info("updateLastCrash update: delete _id=%d failed", this.counter.lastCrashId);
            return;
         }

         Logger.info("updateLastCrash update: delete _id=%d succeed", this.counter.lastCrashId);
      }

      CrashReportManager.getInstance();
      CrashReportManager.packCrashDetail(crash);
      this.counter.lastCrashId = crash.lastCrashIdInDb;
   }
}
