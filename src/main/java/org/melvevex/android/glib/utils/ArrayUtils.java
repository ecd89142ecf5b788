/*
 * Array helpers: emptiness checks, finding the element before or after a given value with optional
 * wraparound, and concatenation. The generic neighbour lookups return the default for null or
 * empty arrays and for values not found. The int and long overloads reject zero-length arrays with
 * IllegalArgumentException, then box the array through ObjectUtils and reuse the generic search.
 */
package org.melvevex.android.glib.utils;

import java.util.Arrays;

/**
 * 数组处理类
 *
 */
public final class ArrayUtils {

    public static final String ERROR_ARRAY_LENGTH_NOT_THAN_0 = "数组长度不能为0";
    public static final String ERROR_ARRAY_LENGTH_NOT_MATCH = "数组长度不匹配";

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] source)
    {
    	return source == null || source.length == 0; 
    }
    
    
    public static <V> V getPrev(V[] source, V value, V defaultValue, boolean isCircle)
    {
    	// Only the first match, found with ObjectUtils.isEquals, is used. Example: for {a, b, c},
    	// value b gives a; value a gives c with isCircle and the default without; a value not in
    	// the array gives the default.
    	if (!isEmpty(source))
    	{
        	int currentPosition = -1;
            for (int i=0;i<source.length;i++)
            {
            	if (ObjectUtils.isEquals(value, source[i]))
            	{
            		currentPosition = i;
            		break;
            	}
            }
            
            if (currentPosition != -1)
            {
            	if (currentPosition == 0)
            	{
            		defaultValue = isCircle ? source[source.length - 1] : defaultValue;
            	} else {
            		defaultValue = source[currentPosition - 1];
            	}
            }
          	
    	}
    	
        return defaultValue;
    }
    
    /**
     * Mirror of getPrev. Example: for {1, 2, 3}, value 2 gives 3; value 3 gives 1 with isCircle
     * and the default without.
     */
    public static <V> V getNext(V[] source, V value, V defaultValue, boolean isCircle)
    {
    	if (!isEmpty(source))
    	{
        	int currentPosition = -1;
            for (int i=0;i<source.length;i++)
            {
            	if (ObjectUtils.isEquals(value, source[i]))
            	{
            		currentPosition = i;
            		break;
            	}
            }
            
            if (currentPosition != -1)
            {
            	if (currentPosition == source.length - 1)
            	{
            		defaultValue = isCircle ? source[0] : defaultValue;
            	} else {
            		defaultValue = source[currentPosition + 1];
            	}
            }
          	
    	}
    	
        return defaultValue;
    }
    
    
    public static <V> V getPrev(V[] source, V value, boolean isCircle)
    {
        // The default is null, so null means no neighbour, a value not found or an empty array,
        // unless the array itself holds nulls.
        return getPrev(source, value, null, isCircle);
    }
    
    
    
    public static <V> V getNext(V[] source, V value, boolean isCircle)
    {
        return getNext(source, value, null, isCircle);
    }    
  
    
    public static long getPrev(long[] source, long value, long defaultValue, boolean isCircle)
    {
    	// A null array throws NullPointerException here, and an empty one throws
    	// IllegalArgumentException; the generic version would return the default for both.
    	if (source.length == 0)
    	{
    		throw new IllegalArgumentException(ERROR_ARRAY_LENGTH_NOT_THAN_0);
    	}
       
    	// The value is autoboxed to match the boxed array, and the result is unboxed back to long
    	// on return.
    	Long[] array = ObjectUtils.transformLongArray(source);
        return getPrev(array, value, defaultValue, isCircle);
    }    

    public static long getNext(long[] source, long value, long defaultValue, boolean isCircle)
    {
    	if (source.length == 0)
    	{
    		throw new IllegalArgumentException(ERROR_ARRAY_LENGTH_NOT_THAN_0);
    	}
       
    	Long[] array = ObjectUtils.transformLongArray(source);
        return getNext(array, value, defaultValue, isCircle);
    }      
    
    
    public static int getPrev(int[] source, int value, int defaultValue, boolean isCircle)
    {
    	if (source.length == 0)
    	{
    		throw new IllegalArgumentException(ERROR_ARRAY_LENGTH_NOT_THAN_0);
    	}
       
    	Integer[] array = ObjectUtils.transformIntArray(source);
        // Example: getPrev(new int[]{5, 7}, 9, -1, true) returns -1 because 9 is not found.
        return getPrev(array, value, defaultValue, isCircle);
    }    

    public static int getNext(int[] source, int value, int defaultValue, boolean isCircle)
    {
    	if (source.length == 0)
    	{
    		throw new IllegalArgumentException(ERROR_ARRAY_LENGTH_NOT_THAN_0);
    	}
       
    	Integer[] array = ObjectUtils.transformIntArray(source);
        return getNext(array, value, defaultValue, isCircle);
    }       
    
    public static <T> T[] concat(T[] first, T[] second) {  
        // The result keeps first's runtime component type: lengths 2 and 3 give a 5-element array
        // with second at indices 2 to 4. Elements of second that do not fit that type make
        // arraycopy throw ArrayStoreException.
        T[] result = Arrays.copyOf(first, first.length + second.length);  
        System.arraycopy(second, 0, result, first.length, second.length);  
        return result;  
    }  

}
