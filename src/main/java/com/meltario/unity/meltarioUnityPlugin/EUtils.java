/*
 * Static helpers fall into four groups. An integer scramble (gE/gD) can also pack boolean flag
 * arrays into bits. Blowfish-CBC string encryption puts a random 8-character IV in front of the
 * Base64 ciphertext, and decryption splits it back off. There are MD5 hex digests with hex/byte
 * conversion. Random string builders all draw from one shared SecureRandom. The only shared state
 * is that generator and the logCatTag string, and all logging goes to the Android log at warning
 * level.
 */
package com.meltario.unity.meltarioUnityPlugin;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EUtils
{

    /**
     * gE and gD both depend on these two constants. Changing either one makes values already
     * encoded decode to different numbers.
     */
    public static final int EASY_SECURE_SUBTRACTOR			 			= 43;
    public static final int EASY_SECURE_MULTIPLIER					= 231;



    /***************************************************************************
     * EasySecure Utility
     ***************************************************************************/
    // Obfuscates a value as (i - SUBTRACTOR) * MULTIPLIER
    public static int gE(int i)
    {
        // Example: 50 gives (50 - 43) * 231 = 1617. Int arithmetic wraps, so a value whose product
        // overflows int does not decode back to its input.
        return (i - EASY_SECURE_SUBTRACTOR) * EASY_SECURE_MULTIPLIER;
    }

    // Reverses gE; logs when the value is not a multiple of MULTIPLIER
    public static int gD(int i)
    {
        // A nonzero remainder means i did not come from gE. It is only logged, and decoding still
        // goes ahead.
        int m = i % EASY_SECURE_MULTIPLIER;

        if (m != 0) {
            p("\u3010hk\u30c6\u30b9\u30c8\u3011m\u304c\u975e\u30bc\u30ed\u3067\u3059\u3002" + "i=" + i + "/m=" + m);
        }

        // Example: 1617 / 231 + 43 = 7 + 43 = 50. Division truncates toward zero, so a value that
        // is not a multiple of 231 still decodes to some number.
        return i / EASY_SECURE_MULTIPLIER + EASY_SECURE_SUBTRACTOR;
    }

    /***************************************************************************
     * EasySecure Utility
     ***************************************************************************/
    public static int gE(boolean[] flags)
    {
        // Packs the flags into bits first, with index 0 as the lowest bit, then scrambles that
        // int.
        return gE(flagsToInt(flags));
    }

    public static int gE(Boolean[] flags)
    {
        return gE(flagsToInt(flags));
    }

    public static boolean[] gD(int i, int flagsBitCount)
    {
        // Unscrambles, then expands into flagsBitCount booleans. The count must be passed because
        // leading false flags leave no trace in the int.
        return intToFlags(gD(i), flagsBitCount);
    }

    /***************************************************************************
     * flags[boolean] → int
     *   flags            - boolean配列が渡される。
     *   return           - 変換されたINTが返る。
     ***************************************************************************/
    public static int flagsToInt(Boolean[] flags){
        // Unboxing each element throws NullPointerException if the array holds a null entry.
        boolean[] unboxedFlags = new boolean[flags.length];

        int i = 0;
        for(boolean b : flags)
        {
            unboxedFlags[i] = b;
            i++;
        }

        return flagsToInt(unboxedFlags);
    }

    /***************************************************************************
     * flags[boolean] → int
     *   flags            - boolean配列が渡される。
     *   return           - 変換されたINTが返る。
     ***************************************************************************/
    public static int flagsToInt(boolean[] flags){

        // Element i adds 2^i, so {true,false,true} gives 1 + 4 = 5. j is an int, so flag 31 makes
        // the sum negative and flags from index 32 on add nothing.
        int sum = 0;
        for(int i=0,j=1; i<flags.length; i++,j=j*2){
            if( flags[i] ){
                sum += j;
            }
        }

        return sum;
    }

    /***************************************************************************
     * int → boolean[]
     *   i                - INT型の数値が渡される。
     *   flagsNum         - フラグ型の数が渡される。
     *   return           - 変換されたフラグ配列が返る。
     ***************************************************************************/
    public static boolean[] intToFlags(int i, int flagsNum)
    {
        // max starts at the weight of the highest flag, and each pass peels one bit from high to
        // low. Example: i=6, flagsNum=3. max=4 gives true (i=2), max=2 gives true (i=0), and the
        // final check gives false. Reversing yields {false,true,true}. i should lie in 0 to
        // 2^flagsNum - 1, and a negative i gives all false. flagsNum 0 or 1 yields one element.
        int max = (int)Math.pow(2, flagsNum-1);

        ArrayList<Boolean> aryBool = new ArrayList<Boolean>();
        while( max > 1 ){
            if( i >= max ){
                aryBool.add(true);
                i -= max;
            }else{
                aryBool.add(false);
            }

            max = max/2;
        }

        // The loop stops before the weight-1 bit, so whatever remains becomes the lowest flag.
        aryBool.add(i == 1);

        // Bits were collected highest first. Reversing puts the lowest bit at index 0, matching
        // flagsToInt.
        Collections.reverse(aryBool);

        boolean[] b = new boolean[aryBool.size()];
        for( int c=0; c<b.length; c++ ){
            b[c] = aryBool.get(c).booleanValue();
        }

        return b;
    }


    /**
     * Logs two ten-flag arrays, their scrambled ints and the decoded arrays so the round trip can
     * be compared in the log.
     */
    public static void test(){
        boolean[] a1 = new boolean[]{true,true,false,false ,true,false,false,false,true,false};
        boolean[] a2 = new boolean[]{false,true,false,false ,true,false,true,false,false,true};

        p("flag1のdump=" + dumpFlags(a1));
        p("flag2のdump=" + dumpFlags(a2));

        int a1toEncInt = EUtils.gE(a1);
        int a2toEncInt = EUtils.gE(a2);

        p("flag1のgE=" + a1toEncInt);
        p("flag2のgE=" + a2toEncInt);

        p("flag1 intのgD=" + dumpFlags(EUtils.gD(a1toEncInt, a1.length)));
        p("flag2 intのgD=" + dumpFlags(EUtils.gD(a2toEncInt, a2.length)));
    }
    public static void p(String s)
    {
        Log.w("NOWCHECKING", s);
    }

    /**
     * Writes ● for true and × for false, with a comma after every fourth flag. For example,
     * {true,false,false,true,true} gives ●××●,●.
     */
    public static String dumpFlags(boolean[] flags){
        int c = 0;
        String dump = "";
        for( boolean b : flags ){

            if( b ){
                dump += "●";
            }else{
                dump += "×";
            }

            c++;

            if( c % 4 == 0 ) dump += ",";
        }

        return dump;
    }
    /**
     * Used by flog only. p logs under its own literal, so changing this field does not affect p.
     */
    public static String logCatTag = "NOWCHECKING";

    public static void flog(String msg)
    {
        Log.w(logCatTag, msg);
    }

    /***************************************************************************
     * 暗号化ユーティリティ
     ***************************************************************************/
    public static String encryptWithZeroBytePadding(String key, String source)
    {
        // Output is the 8-character IV followed by URL-safe, unwrapped Base64 of the ciphertext.
        // Blowfish works on 8-byte blocks, and 8 alphanumeric characters give exactly 8 IV bytes.
        // Zero-byte padding differs from PKCS5, so decryptWithPKCS5Padding cannot read this output
        // back. Any failure, such as the provider lacking this transformation, is rethrown as
        // IllegalStateException.
        try {
            final String ALGORHITHM_KEYSPEC				= "Blowfish";
            final String ALGORHITHM_CIPHER				= "Blowfish/CBC/ZeroBytePadding";

            final String randomStr						= randomAlphanumeric(8);

            flog("encrypt : source length=" + source.length());

            SecretKeySpec sksSpec		= new SecretKeySpec(key.getBytes(), ALGORHITHM_KEYSPEC);
            Cipher cipher				= Cipher.getInstance(ALGORHITHM_CIPHER);
            IvParameterSpec iv			= new IvParameterSpec(randomStr.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, sksSpec, iv);

            // The IV travels in plain text as the prefix. The decryptor recovers it by taking the
            // first 8 characters.
            return randomStr + Base64.encodeToString(cipher.doFinal(source.getBytes("UTF8")), Base64.NO_WRAP | Base64.URL_SAFE);

        } catch (Exception eee) {
            throw new IllegalStateException("encrypt error : " + eee.toString());
        }
    }
    /***************************************************************************
     * 暗号化ユーティリティ
     ***************************************************************************/
    public static String encryptWithPKCS5Padding(String key, String source)
    {
        // Same output layout as the zero-byte variant, but PKCS5 padding lets
        // decryptWithPKCS5Padding reverse it exactly when given the same key.
        try {
            final String ALGORHITHM_KEYSPEC				= "Blowfish";
            final String ALGORHITHM_CIPHER				= "Blowfish/CBC/PKCS5Padding";

            final String randomStr						= randomAlphanumeric(8);

            SecretKeySpec sksSpec		= new SecretKeySpec(key.getBytes(), ALGORHITHM_KEYSPEC);
            Cipher cipher				= Cipher.getInstance(ALGORHITHM_CIPHER);
            IvParameterSpec iv			= new IvParameterSpec(randomStr.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, sksSpec, iv);

            return randomStr + Base64.encodeToString(cipher.doFinal(source.getBytes("UTF8")), Base64.NO_WRAP | Base64.URL_SAFE);

        } catch (Exception eee) {
            throw new IllegalStateException("encrypt error : " + eee.toString());
        }
    }

    public static String decryptWithPKCS5Padding(String key, String encrypted)
    {
        try {
            final String ALGORHITHM_KEYSPEC				= "Blowfish";
            final String ALGORHITHM_CIPHER				= "Blowfish/CBC/PKCS5Padding";

            // The first 8 characters are the IV written by the encryptor. A shorter string throws
            // here, and that is rethrown as IllegalStateException.
            String randomStr 	= encrypted.substring(0, 8);
            String body 	= encrypted.substring(8, encrypted.length());

            SecretKeySpec sksSpec			= new SecretKeySpec(key.getBytes(), ALGORHITHM_KEYSPEC);
            Cipher cipher					= Cipher.getInstance(ALGORHITHM_CIPHER);
            IvParameterSpec iv				= new IvParameterSpec(randomStr.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, sksSpec, iv);
            // The Base64 flags must match the encryptor's URL_SAFE | NO_WRAP, or decoding yields
            // different bytes.
            return new String(cipher.doFinal(Base64.decode(body, Base64.NO_WRAP | Base64.URL_SAFE)), "UTF-8");

        } catch (Exception eee) {
            throw new IllegalStateException("encrypt error : " + eee.toString());
        }
    }

    /***************************************************************************
     * HASHユーティリティ
     ***************************************************************************/
    public static String getMD5Strings(String md5Source)
    {
        // If MD5 is unavailable or md5Source is null, the exception is swallowed and this marker
        // is returned. A caller can detect failure only by comparing against it.
        String hash = "NOT_INIT";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            hash = asHex(md5.digest(md5Source.getBytes()));
        } catch( Exception e ){ /* hash stays "NOT_INIT" */ }

        return hash;
        }
    public static String asHex(byte[] bytes)
    {
        // Each byte becomes exactly two lowercase hex digits, shifted into 0 to 255 and
        // zero-padded. For example, {10, -1} gives 0aff.
        StringBuffer strbuf = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            int bt = bytes[i];
            if (bt < 0) bt += 256;
            if (bt < 16) {
                strbuf.append("0");
            }
            strbuf.append(Integer.toHexString(bt));
        }

        return strbuf.toString();
    }

    public static byte[] asByteArray(String hex)
    {
        // Reads pairs of hex digits. An odd-length string drops its last digit, and a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
        }

        return bytes;
    }

    /***************************************************************************
     * ランダム文字列作成
     ***************************************************************************/
    public static String randomStr(int count) { return randomStr(count, false, false); }
    /**
     * end is exclusive, so characters come from 32 through 126.
     */
    public static String randomAscii(int count) { return randomStr(count, 32, 127, false, false); }
    public static String randomAlphabetic(int count) { return randomStr(count, true, false); }
    public static String randomAlphanumeric(int count) { return randomStr(count, true, true); }
    public static String randomNumeric(int count) { return randomStr(count, false, true); }

    public static String randomStr(int count, boolean letters, boolean numbers) { return randomStr(count, 0, 0, letters, numbers); }
    public static String randomStr(int count, int start, int end, boolean letters, boolean numbers) { return randomStr(count, start, end, letters, numbers, null, RANDOM); }
    public static String randomStr(int count, int start, int end, boolean letters, boolean numbers, char ... chars) { return randomStr(count, start, end, letters, numbers, chars, RANDOM); }

    /**
     * Fills the buffer from the end toward index 0 and redraws a rejected slot by undoing the
     * decrement. Surrogate handling keeps pairs valid. A low surrogate is stored with a random
     * high surrogate just before it. A high surrogate below 56192 gets a random low surrogate
     * after it, and higher high surrogates are redrawn. A pair is never started when only one slot
     * is left.
     */
    public static String randomStr(int count, int start, int end, boolean letters, boolean numbers, char[] chars, Random random)
    {
        if (count == 0)  return "";
        if (count < 0) throw new IllegalArgumentException("Requested random string length " + count + " is less than 0.");

        if (start == 0 && end == 0)
        {
            end = 'z' + 1;
            start = ' ';

            // With neither filter, start 0 and end Integer.MAX_VALUE mean the char cast keeps only
            // the low 16 bits of each draw.
            if (!letters && !numbers) 	{ start = 0; end = Integer.MAX_VALUE; }
        }

        char[] buffer = new char[count];
        // gap must be positive or nextInt throws IllegalArgumentException, for example when start
        // equals end and they are not both 0.
        int gap = end - start;

        // count is decremented before each body, so inside the loop it is the index being filled,
        // and count++ makes the same slot be drawn again.
        while (count-- != 0)
        {
            char ch;

            // With a chars array the draw is an index, so start and end must lie within its
            // bounds.
            if (chars == null)	ch = (char) (random.nextInt(gap) + start);
            else            	ch = chars[random.nextInt(gap) + start];

            // A rejected candidate is redrawn through count++ below, so the range must contain at
            // least one character that passes the filter or the loop never ends.
            if ( (letters && Character.isLetter(ch)) || (numbers && Character.isDigit(ch)) || (!letters && !numbers) )
            {
                if(ch >= Character.MIN_LOW_SURROGATE && ch <= Character.MAX_LOW_SURROGATE)
                {
                    if(count == 0) count++;
                    else
                    {
                        buffer[count] = ch;
                        count--;
                        buffer[count] = (char)(Character.MIN_HIGH_SURROGATE + random.nextInt(128));
                    }
                }
                else if(ch >= Character.MIN_HIGH_SURROGATE && ch <= 56191)
                {
                    if(count == 0) count++;
                    else
                    {
                        buffer[count] = (char)(Character.MIN_LOW_SURROGATE + random.nextInt(128));
                        count--;
                        buffer[count] = ch;
                    }
                }
                else if(ch >= 56192 && ch <= Character.MAX_HIGH_SURROGATE)
                {
                    count++;
                }
                else
                {
                    buffer[count] = ch;
                }
            }
            else
            {
                count++;
            }
        }
        return new String(buffer);	}

    public static String randomStr(int count, String chars)
    {
        // A null string falls back to drawing from all char values, with no filtering.
        if (chars == null)  return randomStr(count, 0, 0, false, false, null, RANDOM);
        return randomStr(count, chars.toCharArray());
    }

    public static String randomStr(int count, char ... chars)
    {
        if (chars == null)  return randomStr(count, 0, 0, false, false, null, RANDOM);
        // Draws indices 0 to chars.length - 1 without letter or digit filtering. An empty array
        // with a nonzero count makes nextInt(0) throw.
        return randomStr(count, 0, chars.length, false, false, chars, RANDOM);
    }
    /**
     * Declared last but initialized during class initialization, so it is set before any static
     * method runs.
     */
    private static final Random RANDOM = new SecureRandom();

} //class EUtils
