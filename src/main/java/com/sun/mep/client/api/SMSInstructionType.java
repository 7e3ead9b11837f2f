package com.sun.mep.client.api;

/**
 * The list of supported SMS instruction types.  When a SMS push message is
 * received containing a sync instruction, a SyncType instance is chosen
 * based on this instructionType.
 * 
 * @see com.sun.mep.client.api.SMSMessageHandler
 */
class SMSInstructionType
{
   public static final int POISON_PILL_VALUE = 0;

   /**
    * The poison pill instruction.
    */
   public static SMSInstructionType POISON_PILL                   = new SMSInstructionType(POISON_PILL_VALUE);

   /**
    * A fast sync instruction.
    */
   public static SMSInstructionType FAST_SYNC                     = new SMSInstructionType(SyncType.FAST_SYNC.getValue());

   /**
    * A slow sync instruction.
    */
   public static SMSInstructionType SLOW_SYNC                     = new SMSInstructionType(SyncType.SLOW_SYNC.getValue());

   /**
    * A one way client sync instruction.
    */
   public static SMSInstructionType ONE_WAY_CLIENT_SYNC           = new SMSInstructionType(SyncType.ONE_WAY_CLIENT_SYNC.getValue());

   /**
    * A backup sync instruction.
    */
   public static SMSInstructionType BACKUP_SYNC                   = new SMSInstructionType(SyncType.BACKUP_SYNC.getValue());

   /**
    * A one way server sync instruction.
    */
   public static SMSInstructionType ONE_WAY_SERVER_SYNC           = new SMSInstructionType(SyncType.ONE_WAY_SERVER_SYNC.getValue());

   /**
    * A restore sync instruction.
    */
   public static SMSInstructionType RESTORE_SYNC                  = new SMSInstructionType(SyncType.RESTORE_SYNC.getValue());

   private int instructionCode;

   private SMSInstructionType(int value)
   {
      this.instructionCode = value;
   }

   /**
    * @return the integral value associated with the Instruction Type.  This
    *         value is used as the first character of a SMS message payload
    *         containing the sync instruction.
    */
   public int getValue() 
   {
      return instructionCode;
   }

}
