/*
 * Wraps one SharedPreferences file with static save and get methods. Each method resolves the file
 * through the static context and fileName, so init must run before any other call or the context
 * is null. Each save opens an editor, writes one key and commits synchronously. Getters without a
 * default fall back to static per-type defaults, which setters can change for every later call.
 * LinkedLists are stored as Gson JSON text under a string key; getList reads them back and addNode
 * extends them.
 */
package com.drarovio.capable.mycapable.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.LinkedList;

/**
 * SharedPreferences工具类
 */
public class SPHelper {

    /**
     * Every read and write resolves the preferences file through this context, which is set by
     * init or setContext.
     */
    private static Context context;
    /**
     * Changing this through setFileName or setfileName sends later reads and writes to a different
     * file; values already saved in the old file stay there.
     */
    private static String fileName;

    //默认存储值
    private static int defaultInt = 0;
    /**
     * Used by the one-argument getString and by getList; setDefaultString changes what both return
     * for a missing key.
     */
    private static String defaultString = "";
    private static float defaultFloat = 0f;
    private static long defaultLong = 0;
    private static boolean defaultBoolean = false;

    /**
     * 初始化；
     * @param ctx（上下文）
     * @param name（存储空间名字，名字类似于str.xml）
     */
    public static void init(Context ctx, String name) {
        // Only stores the two values; the file itself is opened on each later call.
        context = ctx;
        fileName = name;
    }

    /**
     * 保存LinkedList集合的方法
     * @param ctx   上下文对象
     * @param key   保存数据的键值
     * @param list  要保存的 LinkedList
     */
    public static void save(Context ctx, String key, LinkedList<?> list) {
        Gson gson = new Gson();
        // The list is stored as JSON array text through the string save; for example, a list of
        // "a" and "b" becomes ["a","b"].
        save(key, gson.toJson(list));
    }

    /**
     * 获取LinkedList集合的方法
     * @param key  保存数据时的键值
     * @param cls  反序列化时使用的 LinkedList 类型
     */
    @SuppressWarnings("unchecked")
    public static <T> LinkedList getList(String key, Class cls) {
        String json = getString(key);
        Gson gson = new Gson();
        // cls must be LinkedList or a subclass, or the cast throws ClassCastException. With the
        // raw LinkedList.class, Gson rebuilds numbers as Double and objects as maps, not as the
        // original element types.
        return (LinkedList) gson.fromJson(json, cls);
    }

    /**
     * 从 LinkedList 的尾部插入数据
     * @param key      LinkedList的键值（数据存储时的）
     * @param data     插入的数据
     * @param cls      LinkedList的类（获取已存好的list时用于转换）
     * @param maxNum    LinkedList可插入的最大值
     */
    @SuppressWarnings("unchecked")
    public static <T> void addNode(String key, T data, Class cls, int maxNum) {
        String json = getString(key);
        Gson gson = new Gson();
        LinkedList<T> list = (LinkedList) gson.fromJson(json, cls);
        // 尚未保存过时从空列表开始
        if (list == null) {
            list = new LinkedList<T>();
        }
        // offer appends at the tail and poll removes from the head, so the oldest entries are
        // dropped first. With maxNum 3, adding d to [a, b, c] leaves [b, c, d].
        list.offer(data);
        while (list.size() > maxNum){
            list.poll();
        }
        // The trimmed list replaces the whole JSON value previously saved under key.
        save(context, key, list);
    }

    /**
     * 保存int
     * @param key
     * @param value
     */
    public static void save(String key, int value) {
        // getSharedPreferences returns the same instance for the same name within a process, so
        // opening it on every call does not reread the file.
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        // commit writes to disk before returning, which blocks the caller, and its success flag is
        // not checked here.
        edit.commit();
    }

    /**
     * 从SharedPreferences中移除指定key保存的数据
     * @param key
     */
    public static void removeSP(String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Removes only the given key. Other keys in the file are untouched, and removing a missing
        // key has no effect.
        edit.remove(key);
        edit.commit();
    }

    /**
     * 保存String
     * @param key
     * @param value
     */
    public static void save(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    //保存float
    public static void save(String key, float f) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(key, f);
        edit.commit();
    }

    //保存long
    public static void save(String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    //保存boolean值，key,value
    public static void save(String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    //取出Boolean值,key
    public static boolean getBoolean(String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns defaultBoolean, which is false, when the key is missing. If the key holds a
        // value saved under another type, SharedPreferences throws ClassCastException.
        return preferences.getBoolean(key, defaultBoolean);
    }

    //取出Boolean值,key,defaValue
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    //取出int值,key
    public static int getInt(String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultInt);
    }

    //取出int值,key,defaultInt
    public static int getInt(String key, int defaultInt) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The parameter shadows the static defaultInt, so the caller's value is used instead of
        // the stored default.
        return preferences.getInt(key, defaultInt);
    }

    //取出String值,key值
    public static String getString(String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultString);
    }

    //取出String值,key值
    public static String getString(String key, String defaultString) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Passing null as the default makes a missing key return null instead of text.
        return preferences.getString(key, defaultString);
    }

    //取出Long值,key值
    public static long getLong(String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultLong);
    }

    //取出Long值,key,defaValue
    public static long getLong(String key, long defaValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaValue);
    }

    //取出float值,key值
    public static float getFloat(String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defaultFloat);
    }

    //取出float值,key,defaValue
    public static float getFloat(String key, float defaValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defaValue);
    }

    //获取文件名
    public static String getFileName() {
        // Returns the same field as getfileName.
        return fileName;
    }

    //设置文件名
    public static void setFileName(String fileName) {
        SPHelper.fileName = fileName;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SPHelper.context = context;
    }

    public static int getDefaultInt() {
        return defaultInt;
    }

    public static String getDefaultString() {
        return defaultString;
    }

    public static float getDefaultFloat() {
        return defaultFloat;
    }

    public static long getDefaultLong() {
        return defaultLong;
    }

    public static String getfileName(){
        return fileName;
    }

    public static void setfileName(String fileName){
        SPHelper.fileName = fileName;
    }

    public static void setDefaultInt(int value){
        // Affects only the one-argument getInt; calls that pass their own default, such as
        // LSSP.getNotifyPermission, keep that default.
        SPHelper.defaultInt = value;
    }

    public static void setDefaultString(String value){
        SPHelper.defaultString = value;
    }

    public static void setDefaultFloat(float value){
        SPHelper.defaultFloat = value;
    }

    public static void setDefaultLong(long value){
        SPHelper.defaultLong = value;
    }

}
