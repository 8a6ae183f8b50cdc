/*
 * Holds key-value pairs in a Hashtable and keeps the keys in a LinkedList, oldest put first. Reads
 * never change that order. put moves an existing key to the end. When the list has reached
 * cacheSize, put drops up to five of the oldest keys from both structures before adding the new
 * one.
 */
package com.solvovex.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * <br>
 * <br>[What to do?] 这是一个简单cache实现，类似LRU算法，置空算法;
 * 现在以key为操作标准的实现;<br><br> 
 * 
 * <br>使用方法：<br><code>Cache cache = new Cache();</code><br>
 * </p>
 * 
 */
public class Cache {
    private static final int DEFAULT_CACHE_SIZE = 30;
    private static final int DEFAULT_RELEASE_SIZE = 5;
    private int cacheSize = DEFAULT_CACHE_SIZE;
    
    private Hashtable theHashtable = new Hashtable();
    private LinkedList objectList = new LinkedList();
    
    
    public Cache(){
        super();
    }
    public Cache(int cacheSize) {
        this();
        this.cacheSize = cacheSize;
    }
    /**
     * 按照_key取出相应的元素；
     * @return 和key关联的元素，如果没有返回null|
     * @param _key: 要取出对象对应的key
     */
    public Object getObject(String _key){
        // Unlike get, there is no null check here, and Hashtable.get throws NullPointerException
        // on a null key.
        return theHashtable.get(_key);
    }
    public Enumeration toEnumeration(){
        return theHashtable.elements();
    }
    
    public Object get(Object o){
        if(o == null){
            return null;
        }
        return theHashtable.get(o);
    }
    
    public synchronized void put(Object key, Object value){
        // Null keys or values are ignored, since Hashtable accepts neither.
        if( key == null ){
            return;
        }
        if( value == null ){
            return;
        }
        //判断链表中是否有重复的key,hashtable不允许重复key
        int index = objectList.indexOf(key);
        if(index != -1){
            //把链表中重复的key删除,把key加到末尾
            objectList.remove(index);
            objectList.addLast(key);
            //覆写hashtable key的值
            theHashtable.put(key,value);
            return;
        }
        //满了，就把前面五个删除
        if(objectList.size() >= cacheSize){
            for (int i = 0; i < DEFAULT_RELEASE_SIZE; i++) {
                try {
                    Object _obj = objectList.removeFirst();
                    if(_obj != null){
                        theHashtable.remove(_obj);
                    }
                }
                catch (NoSuchElementException nsee) {
                    //objectList已经为空
                    break;
                }
            }
            objectList.addLast(key);
            theHashtable.put(key,value);
            return;
        }
        objectList.addLast(key);
        theHashtable.put(key,value);
    }
}
