package com.syretra.commons.util.object;

import com.syretra.commons.util.List;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class VarUtil {
	
	/**
     * Checks if the two specified List contain same items, ignoring position in list.
     * @param onList List
     * @param otherList List
     * @return boolean
     */
    public static boolean haveSameItems(List onList, List otherList){
        // Null lists: null matches null or an empty list, so (null, empty) and (empty, null) both
        // give true.
        boolean haveSameItems = false;
        
        if(onList == null){
        	haveSameItems = ((onList == otherList) || (otherList.size() == 0));
        }else{
        	if(otherList == null){
        		haveSameItems = (onList.size() == 0);
        	}else{
	            // Lists of different size give false without looking at their items.
	            if(onList.size() == otherList.size()){
	                haveSameItems = onList.containsAll(otherList);
	            }
        	}
        }
        
        return haveSameItems;
    }

    
    /**
     * Checks if the current object equals another object.
     * Take care of situations, when one is null.
     * @param onVar Object
     * @param otherVar Object
     * @return boolean
     */
    public static boolean areEqual(Object onVar, Object otherVar){
        boolean areEquals = false;
        
        // Null equals only null; otherwise the result is whatever onVar.equals returns, so the
        // argument order can matter.
        if(onVar == null){
        	areEquals = (onVar == otherVar);
        }else{
        	areEquals = onVar.equals(otherVar);
        }
        
        return areEquals;
    }
    
    
    /**
     * Checks if the current boolean equals another boolean.
     * @param onVar boolean
     * @param otherVar boolean
     * @return boolean
     */
    public static boolean areEqual(boolean onVar, boolean otherVar){
        // Primitive overloads are picked at compile time for boolean and int arguments, avoiding
        // the Object version.
        boolean areEquals = false;
       
        areEquals = (onVar == otherVar);
         
        return areEquals;
    }
    
    
    /**
     * Checks if the current int equals another int.
     * @param onVar int
     * @param otherVar int
     * @return boolean
     */
    public static boolean areEqual(int onVar, int otherVar){
        boolean areEquals = false;
       
        areEquals = (onVar == otherVar);
         
        return areEquals;
    }
    
    
    /*
     * Private Constructor
     */
    private VarUtil(){
    }
    
}//end class
