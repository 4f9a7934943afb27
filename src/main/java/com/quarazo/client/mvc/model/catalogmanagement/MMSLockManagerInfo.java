/*
 * Constants and conversions for lock types and isolation levels. Each lock type enum value maps to
 * a one-letter code and to a display name, and letter codes map back to enum values. MMSLockInfo
 * bundles one lock's ids, type and isolation level, with defaults of zero ids, no lock and no
 * isolation. Two separator constants, comma and semicolon, are also defined here.
 */
package com.quarazo.client.mvc.model.catalogmanagement;

public class MMSLockManagerInfo {
	public static final long kMaxVersion = 999999999;
	public static final long kMartParentId = 0;

	public enum LockType_e
	{
		eNoLock,
		eExistenceLock,
		eSharedLock,
		eUpdateLock,
		eExclusiveLock
	};

	//----------------------------------- String type for each LockType
	public class LockCharType
	{
		public static final String Existence_Lock 	= "E";
		public static final String Shared_Lock 		= "S";
		public static final String Update_Lock 		= "U";
		public static final String Exclusive_Lock 	= "X";
	}
	public class LockStringType
	{
		public static final String NoLock 			= "No Lock";
		public static final String	Existence_Lock 	= "Existence Lock";
		public static final String	Shared_Lock 	= "Shared Lock";
		public static final String	Update_Lock 	= "Update Lock";
		public static final String	Exclusive_Lock	= "Exclusive Lock";
	}
	public static final String sSeperator			= ",";
	public static final String sResultInfoSeparator	= ";";

	//define the character of isolation level
	public class IsolationCharLevel
	{
		public static final String LocalIsolation	= "L";
		public static final String ContIsolation	= "C";
	}

	public enum IsolationLevel_e
	{
		eNoIsolation,
		eLocalIsolation,
		eContIsolation
	}

	public enum ActionType_e
	{
		eInitialSave,
		eIncrementalSave,
		eOpenModel,
		eCMLock,
		eDMLock,
	}
	
	/**
	 * No lock has no letter: eNoLock and null both give null.
	 */
	public static String ConvertLockTypeToCharString(LockType_e eLockType)
	{
		if(eLockType == LockType_e.eNoLock)
			return null;
		else if(eLockType == LockType_e.eExistenceLock)
			return MMSLockManagerInfo.LockCharType.Existence_Lock;
		else if(eLockType == LockType_e.eSharedLock)
			return MMSLockManagerInfo.LockCharType.Shared_Lock;
		else if(eLockType == LockType_e.eUpdateLock)
			return MMSLockManagerInfo.LockCharType.Update_Lock;
		else if(eLockType == LockType_e.eExclusiveLock)
			return MMSLockManagerInfo.LockCharType.Exclusive_Lock;
		else
			return null;
	}

	/**
	 * The == checks do not throw on null input; a null falls through to the final branch and
	 * returns null.
	 */
	public static String ConvertLockTypeToString(LockType_e eLockType)
	{
		if(eLockType == LockType_e.eNoLock)
			return MMSLockManagerInfo.LockStringType.NoLock;
		else if(eLockType == LockType_e.eExistenceLock)
			return MMSLockManagerInfo.LockStringType.Existence_Lock;
		else if(eLockType == LockType_e.eSharedLock)
			return MMSLockManagerInfo.LockStringType.Shared_Lock;
		else if(eLockType == LockType_e.eUpdateLock)
			return MMSLockManagerInfo.LockStringType.Update_Lock;
		else if(eLockType == LockType_e.eExclusiveLock)
			return MMSLockManagerInfo.LockStringType.Exclusive_Lock;
		else
			return null;
	}

	/**
	 * Matching ignores case, so "s" gives eSharedLock. Any other text, including the display
	 * names, gives eNoLock, and a null argument throws. A letter from ConvertLockTypeToCharString
	 * converts back to the same value for every type except eNoLock, whose null would throw here.
	 */
	public static LockType_e ConvertStringToLockType(String sLockType)
	{
		if(sLockType.equalsIgnoreCase(MMSLockManagerInfo.LockCharType.Existence_Lock))
			return LockType_e.eExistenceLock;
		else if(sLockType.equalsIgnoreCase(MMSLockManagerInfo.LockCharType.Shared_Lock))
			return LockType_e.eSharedLock;
		else if(sLockType.equalsIgnoreCase(MMSLockManagerInfo.LockCharType.Update_Lock))
			return LockType_e.eUpdateLock;
		else if(sLockType.equalsIgnoreCase(MMSLockManagerInfo.LockCharType.Exclusive_Lock))
			return LockType_e.eExclusiveLock;
		else
			return LockType_e.eNoLock;
	}

	//Convert Isolation Level to its character
	public static String ConvertIsolationLevelToCharString(IsolationLevel_e eIsolationLevel)
	{
		// eNoIsolation and null both give null.
		if(eIsolationLevel == IsolationLevel_e.eContIsolation)
			return MMSLockManagerInfo.IsolationCharLevel.ContIsolation ;
		else if(eIsolationLevel == IsolationLevel_e.eLocalIsolation)
			return MMSLockManagerInfo.IsolationCharLevel.LocalIsolation;
		else
			return null;
	}

	/**
	 * Static, so it can be created without an outer instance; its public fields are mutable boxed
	 * values that callers set directly.
	 */
	public static class MMSLockInfo
	{
		public Long				m_nObjectId = 0L;
		public Long				m_nLockId	= 0L;
		public Long				m_nCauseId	= 0L;
		public LockType_e		m_eLockType = LockType_e.eNoLock;
		public IsolationLevel_e	m_eIsLevel	= IsolationLevel_e.eNoIsolation;
		public Long				m_nSessionId = 0L;
	}
}
