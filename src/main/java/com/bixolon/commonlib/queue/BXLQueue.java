/*
 * Holds a growable byte buffer used as a FIFO: bytes are appended at the back or inserted at the
 * front, read by index or prefix, and removed from the front. bufferLen counts the filled bytes
 * and maxSize the capacity. Arrays that are removed or replaced are zero-filled before they are
 * dropped.
 */
package com.bixolon.commonlib.queue;

import com.bixolon.commonlib.common.BXLHelper;

import java.util.Arrays;

public class BXLQueue {

    private byte[] buffer = null;
    private int bufferLen = 0;
    private int maxSize = 0;

	public BXLQueue() {
		init(64);
	}
	
	public BXLQueue(int initsize) {
		init(initsize);
	}
	
	/**
	 * Discards the current contents and starts empty with capacity initsize; the default used
	 * elsewhere is 64.
	 */
	public void init (int initsize) {
		if (buffer != null) remove();
		buffer = new byte[initsize];
		bufferLen = 0;
		maxSize = initsize;
	}
	
	public void clearQueue() {
		init(64);
	}
	
	public void remove() {
		if (buffer != null) {
			Arrays.fill(buffer, (byte) 0x00);
			buffer = null;
        }
	}
	
	public byte[] copy() {
		return BXLHelper.Copy(buffer, bufferLen);
	}
	
	public byte[] getBuffer() { 
		return BXLHelper.Copy(buffer, bufferLen); 
	}
	
	public int size() { return bufferLen; }
	
	/**
	 * Grows the array to bufferLen plus addLen while keeping the filled bytes; maxSize is left for
	 * the caller to update, as pushBack does.
	 */
	public void Increase(int addLen) {
        byte[] temp = new byte[bufferLen + addLen];
        Arrays.fill(temp, (byte) 0x00);	// memset
        System.arraycopy(buffer, 0, temp, 0, bufferLen);

        remove();

        buffer = temp;
    }
	
	public int pushBack(byte single) { 
		return pushBack(new byte[] {single}); 
	}
	
	public int pushBack(byte[] data) {
		if(data == null) return 0;
		return pushBack(data, data.length);
	}
	
	public int pushBack(BXLQueue que) {
		return pushBack(que.getBuffer());
	}
	
	public int pushFront(byte[] data) {
		if(data == null || data.length == 0) return 0;
		
		// Builds the new data followed by the current bytes in temp, reallocating only if capacity
		// is short. For example, with 3 bytes held, capacity 64 and 2 pushed, the result is 5
		// bytes held in place.
		byte[] temp = new byte[data.length + bufferLen];
		Arrays.fill(temp, (byte) 0x00);	// memset
		System.arraycopy(data, 0, temp, 0, data.length);
        System.arraycopy(buffer, 0, temp, data.length, bufferLen);
        
        if (maxSize < (bufferLen + data.length)) {
            remove();
            buffer = new byte[bufferLen + data.length];
        }
    
        Arrays.fill(buffer, (byte) 0x00);// memset
        System.arraycopy(temp, 0, buffer, 0, bufferLen + data.length);
        
        bufferLen += data.length;
        
        if (maxSize < (bufferLen + data.length)) {
            maxSize = bufferLen;
        }

        Arrays.fill(temp, (byte) 0x00);// memset
		
		return bufferLen;
	}
	
	public int pushBack(byte[] data, int len) {
		if (data != null && len > 0) {
	        // If the data fits, it is appended in place. Otherwise Increase grows the array by
	        // exactly len and capacity then equals the new length, so 64 full plus 10 gives
	        // capacity 74.
	        if (maxSize >= bufferLen + len) {
	        	System.arraycopy(data, 0, buffer, bufferLen, len);
	            bufferLen += len;
	        } else {
	        	Increase(len);
	        	System.arraycopy(data, 0, buffer, bufferLen, len);
	            maxSize = bufferLen += len;
	        }
        } else len = 0;
		
		// Returns the number of bytes added, which is 0 for null data or a non-positive len.
		return len;
	}
	
	/**
	 * Returns 0 for an empty queue or an index at or past bufferLen, which cannot be told apart
	 * from a stored zero byte.
	 */
	public byte getAt(int index) {
		if (bufferLen == 0)
			return 0;
		else if (index < bufferLen)
			return buffer[index];
		else
			return 0;
	}
	
	public byte[] getData(int len) {
		if (bufferLen == 0)
			return null;
		else {
			// len 0 means the whole content; a len beyond the content returns null, and nothing is
			// removed either way.
			if (len == 0) len = bufferLen;
			if (bufferLen >= len) {
				return BXLHelper.Copy(buffer, len);
			} else
				return null;
		}
	}
	
	public byte[] popAll() {
		if (bufferLen == 0)
			return null;
		else {
	        byte[] temp = BXLHelper.Copy(buffer, bufferLen);
	        // Resets to an empty 64-byte queue after taking the content.
	        init(64);
	        return temp;
		}
	}
	
	public byte[] popData(int len) {
		if (bufferLen == 0)
			return null;
		else {
			byte[] temp = null;
			
			// Asking for more than is held returns everything and resets the queue to the default
			// 64-byte capacity.
			if (bufferLen < len) {
				temp = BXLHelper.Copy(buffer, bufferLen);
				clearQueue();
			} else {			
				byte[] org = BXLHelper.Copy(buffer, bufferLen);
				
				temp = BXLHelper.Copy(org, len);
		        bufferLen -= len;
		        
		        Arrays.fill(buffer, (byte) 0x00);// memset
		        // Keeps the bytes after the first len. For example, with 10 bytes and len 4, the
		        // new buffer holds the last 6, and maxSize becomes 6.
		        buffer = BXLHelper.Copy(org, org.length, len, bufferLen);
		        maxSize = bufferLen;
		        
		        Arrays.fill(org, (byte) 0x00);	// memset
			}
	        
	        return temp;
		}		
	}

}
