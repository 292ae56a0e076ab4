/*
 * Tracks running NetworkHelper requests in a synchronized list so callers can find or stop one by
 * identity or by its request key. Each removal disconnects the matched helper, and clear
 * disconnects every entry and drops the list, which addPool recreates on the next add. Keys are
 * compared with equals, and entries with a null or empty key are never matched.
 */
package com.jalvenix.bizbox.oneffice.phone.core.http;

import java.util.Vector;

public class NetworkRequestPool {
	private Vector<NetworkHelper> m_NetworkPool = new Vector<NetworkHelper>();
	
	public NetworkRequestPool(){
		super();
	}
	
	public synchronized boolean isSendChatMessageRequest(){
		if(m_NetworkPool != null && !m_NetworkPool.isEmpty()){
			for(NetworkHelper helper : m_NetworkPool){
			}
		}
		return false;
	}
	
	public synchronized boolean addPool(NetworkHelper networkHelper){
		
		if(networkHelper == null){
			return false;
		}
		
		if(m_NetworkPool == null){
			m_NetworkPool = new Vector<NetworkHelper>();
		}
		
		m_NetworkPool.add(networkHelper);
		
		return true;
	}
	

	/**
	 * POOL에서 제거하고 즉시 요청을 끊어버린다.
	 */
	public synchronized boolean removePool(NetworkHelper networkHelper){
		
		if(networkHelper == null){
			return false;
		}
		
		if(m_NetworkPool != null && m_NetworkPool.remove(networkHelper)){
			networkHelper.disconnection();
			return true;
		}
		
		// When this exact helper is not in the pool, removal falls back to a pooled helper whose
		// request key matches, so an equal request started by another helper is stopped instead.
		return removePool(networkHelper.getRequestKey());
	}
	
	/**
	 * POOL에서 제거하고 즉시 요청을 끊어버린다.
	 */
	public boolean removePool(NetworkConfig networkConfig){
		return networkConfig == null ? false : removePool(networkConfig.getRequestKey());
	}
	
	/**
	 * POOL에서 제거하고 즉시 요청을 끊어버린다.
	 */
	public synchronized boolean removePool(String requestKey){
		
		if(m_NetworkPool == null || m_NetworkPool.isEmpty()){
			return false;
		}
		
		if(requestKey == null){
			return false;
		}
		
		boolean isRemove = false;
		for(NetworkHelper helper : m_NetworkPool){
			if(helper == null){
				continue;
			}
			String tempRequestKey = helper.getRequestKey();
			if(tempRequestKey == null || tempRequestKey.length() == 0){
				continue;
			}
			
			// Only the first matching entry is removed, and the loop breaks straight after the
			// removal so the iterator is never advanced over the changed list.
			if(tempRequestKey.equals(requestKey)){
				helper.disconnection(); // 디스 커넥션 처리
				m_NetworkPool.remove(helper);
				isRemove = true;
				break;
			}
		}
		
		return isRemove;
		
	}
	
	/**
	 * This method is synchronized, as is the String overload it calls.
	 */
	public synchronized boolean isContain(NetworkConfig networkConfig){
		
		if(m_NetworkPool == null || m_NetworkPool.isEmpty()){
			return false;
		}
		
		if(networkConfig == null){
			return false;
		}
		
		return isContain(networkConfig.getRequestKey());
	}
	
	public synchronized boolean isContain(String requestKey){
		
		if(m_NetworkPool == null || m_NetworkPool.isEmpty()){
			return false;
		}
		
		if(requestKey == null){
			return false;
		}
		
		boolean reulst = false;
		for(NetworkHelper helper : m_NetworkPool){
			if(helper == null){
				continue;
			}
			String tempRequestKey = helper.getRequestKey();
			if(tempRequestKey == null || tempRequestKey.length() == 0){
				continue;
			}
			
			if(tempRequestKey.equals(requestKey)){
				reulst = true;
				break;
			}
		}
		
		return reulst;
		
	}
	
	public synchronized void clear(){
		
		if(m_NetworkPool == null || m_NetworkPool.isEmpty()){
			return;
		}

		for(int i = 0; m_NetworkPool.size() > i; i++){
			NetworkHelper helper = m_NetworkPool.get(i);
			if(helper == null){
				continue;
			}

			helper.disconnection();
		}
		m_NetworkPool.clear();
		// Because the list is set to null here, every method checks for null before using it.
		m_NetworkPool = null;
		
		return;
		
	}
}
