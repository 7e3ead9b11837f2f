package com.sun.mep.client.api;

/**
 * A security manager specifies the behavior of the DYO application that secures
 * updates to business objects (e.g., data).
 * <p>
 * Essentially, a business object is the packet of data that is persisted to the
 * file system and contains data that is tracked by the MepService.  All DYO 
 * applications must provide implementations of the following:
 * <ul>
 *    <li>A user-defined PIN (password) used to update business objects.</li>
 *    <li>A means to retain the PIN for the lifetime of a session.</li>
 *    <li>A default list of business objects, see SyncManager.create.</li>
 * </ul>
 * 
 * @see com.sun.mep.client.api.SyncManager
 */
public abstract class SecurityManager
{
   private int maxValidationAttempts = 10;
   private long maxQuietPeriodInMillis = -1;

   /**
    * Sets the maximum number of times a user may enter a bad key before the
    * system wipes itself.  Depending on the frequency of change to the data in
    * the system (e.g., business objects) the backup frequency should be also
    * be increased.
    * <p>
    * Alternatively, the system can be configured to wipe itself when a maximum
    * period has elapsed since the last sync.
    * 
    * @param attempts the maximum number of times a bad key can be entered
    *        before business objects are destroyed.
    * 
    * @see com.sun.mep.client.api.SecurityManager#setMaxQuietPeriod
    * @see com.sun.mep.client.api.SecurityManager#getValidationAttempts
    */
   public final void setMaxValidationAttempts(int attempts)
   {
      maxValidationAttempts = attempts;
   }
   
   /**
    * If the getValidationAttempts method returns a value >= to the value 
    * returned by this method, you should destroy business objects
    */
   public final int getMaxValidationAttempts()
   {
      return maxValidationAttempts;
   }
   
   /**
    * Sets the maximum amount of time allowed between syncs.  This is an
    * alternative way of making sure that client data stays sync'd with the 
    * server.
    * 
    * @param period the AMOUNT OF TIME (milliseconds) that a client is allowed to go 
    *               without syncing with the server before its data is destroyed.
    * 
    * @see com.sun.mep.client.api.SecurityManager#getRemainingQuietTime
    * @see com.sun.mep.client.api.SecurityManager#setMaxValidationAttempts
    */
   public final void setMaxQuietPeriod(long period)
   {
      maxQuietPeriodInMillis = period;
   }
   
   /**
    * @return the maximum number of milliseconds a client can go
    *         without syncing.
    */
   public final long getMaxQuietPeriod()
   {
      return maxQuietPeriodInMillis;
   }   
   
   /**
    * Returns the number of milliseconds left before business objects must be
    * destroyed because a resync is required or the maxQuietPeriodInMillis has
    * transpired.
    * 
    * @return < 0 if quiet timeout is disabled (default), = 0 if timeout has 
    *         transpired, and > 0 number of milliseconds before timeout.
    * 
    * @see com.sun.mep.client.api.SecurityManager#setMaxQuietPeriod
    * @see com.sun.mep.client.api.SecurityManager#getMaxQuietPeriod
    * @see com.sun.mep.client.api.SyncManager#getTimeOfLastSync
    */
   public final long getRemainingQuietTime(SyncManager mgr)
   {
      if (maxQuietPeriodInMillis < 0) {
         return -1;
      } else {
         long lastSync = mgr.getTimeOfLastSync();

         // Check the last time that this store was sync'd with the server.
         if (lastSync < 0) {
            return lastSync;
         } else {
            long now = System.currentTimeMillis();
            long elapsed = now - lastSync;
            Logger.getInstance().log("last sync: " + lastSync);
            Logger.getInstance().log("      now: " + now);
            Logger.getInstance().log("  elapsed: " + elapsed);
            if (elapsed > maxQuietPeriodInMillis) {
               return 0;
            } else {
               return (maxQuietPeriodInMillis - elapsed);
            }
         }
      }
   }
   
   /**
    * Returns the number of validation attempts the user has made to achieve
    * access to business objects.  If the method returns a value >= to
    * getMaxValidationAttempts, then the inheriting subclass must destroy
    * its business objects.
    * 
    * @return the number of times the user has tried to authenticate via
    *         security manager.
    */
   public abstract int getValidationAttempts();

   public abstract boolean isPinSet();
   public abstract byte[] computeKey(String plaintextPassword);
   public abstract void setKey(byte[] key);
   public abstract byte[] getKey();
   public abstract void storeCredentials(String plaintextPassword);
   public abstract boolean validatePin(String plaintextPassword) 
      throws SecurityException;
   public abstract byte[] encrypt(byte rawData[]);
   public abstract byte[] decrypt(byte rawData[]);
   
   /**
    * Attempts to delete/wipe all business data stored on this application's
    * behalf.  This destroys only this application's business objects.
    * 
    * @return true if all of this application's business objects where destroyed.
    */
   public final boolean destroyBusinessObjects(SyncManager mgr)
   {
      return mgr.getBusinessObjectStorage().deleteAllBusinessObjects();
   }
}
