/*
 * Computes MD5 hex digests of strings and builds tokens by appending such a digest, taken over the
 * time and random characters, to a caller-given id.
 */
package com.brimedex.aperuler.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

public class SecurityUtil {
    public static String md5(String msg) {  /* msg  加密消息 */
        // Returned as "" if MD5 or UTF-8 is unavailable; a null msg throws an uncaught
        // NullPointerException.
        String strInfo = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");  // 传入加密方式设置，当前为MD5
            digest.update(msg.getBytes("UTF-8"));  //转为二进制数组
            byte[] digestMsg = digest.digest();  // 获取加密后的数组
            StringBuffer hexstr = new StringBuffer();

            for (int i = 0; i < digestMsg.length; i++) {  // 将加密后的数组转为16进制数字加入缓冲字符串
                // A single hex digit gets a leading zero, so byte 0x0A gives "0a" and a digest
                // gives 32 characters.
                if (Integer.toHexString(0xFF & digestMsg[i]).length() == 1) {
                    hexstr.append("0").append(Integer.toHexString(0xFF & digestMsg[i]));
                } else {
                    hexstr.append(Integer.toHexString(0xFF & digestMsg[i]));
                }
            }
            strInfo = hexstr.toString();
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }
        return strInfo;
    }

    public static String generateToken(String openId){
        SecureRandom random=new SecureRandom();
        StringBuffer sourceTokenBuf = new StringBuffer();
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for(int i=0; i < 32; i++){
            sourceTokenBuf.append(characters.charAt(random.nextInt(characters.length())));
        }
        // The token is openId followed by 32 hex characters; the hash input is the current
        // milliseconds plus 32 random characters from 62.
        String token = openId + SecurityUtil.md5(new Date().getTime() + sourceTokenBuf.toString());
        return token;
    }
}
