package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

/*
   Description
       The tag <SyncML> is the root tag of the protocol.
       Element is in charge to identify the start and end of the XML sync document,
       and includes two elements: SyncHdr and SyncBody.
       For details about SyncHdr and SyncBody declarations,
       see below in subsequent sections of the present standard.
   <XML>
       <!ELEMENT SyncML (SyncHdr, SyncBody)>
       [some predicates are removed for description]
</XML>

*/
public class SyncML {
		/**
		 * Root of a message: one header and one body, and either may be null.
		 */
		protected SyncHdr syncHdr;
		protected SyncBody syncBody;
		/**
		 * @return Returns the syncHdr.
		 */
		public SyncHdr getSyncHdr() {
			return syncHdr;
		}
		/**
		 * @param value The syncHdr to set.
		 */
		public void setSyncHdr(SyncHdr value) {
			this.syncHdr = value;
		}
		/**
		 * @return Returns the syncBody.
		 */
		public SyncBody getSyncBody() {
			return syncBody;
		}
		/**
		 * @param value The syncBody to set.
		 */
		public void setSyncBody(SyncBody value) {
			this.syncBody = value;
		}
		
		 /**
		  * Null and non-SyncML arguments both fail the instanceof test. The same instance matches
		  * through Object identity.
		  */
		 public boolean equals(Object obj) {
				if (!(obj instanceof SyncML)) return false;
				if (obj == null) return false;
				if (super.equals(obj)) return true;
				SyncML other = (SyncML)obj;
				boolean result =  
					VarUtil.areEqual(this.syncHdr, other.syncHdr)  
					&&
					VarUtil.areEqual(this.syncBody, other.syncBody);
				return result;
			}
		    /**
		     * A null part counts as 1, so with both parts null the result is 13+17 = 30.
		     */
		    public int hashCode() {
				int result = 0;
				result =  
					(syncHdr != null ? syncHdr.hashCode() : 1) * 13 +
					(syncBody != null ? syncBody.hashCode() : 1) * 17;
				return result;
			}
}
