// Stand-in for the GeTui push SDK's internal state holder com.igexin.push.core.f (not served by any
// registry here): the values that the first commit's tasks in com.igexin.push.core.c save.
package com.igexin.push.core;

public class f {
    /** Session id. */
    public static long q_2;
    /** Client id. */
    public static String r;
    public static String y;
    public static String z;
    public static String A;
    public static String N;
    public static long G;
    public static long H;
    public static long K;
    public static long L;
    public static long M;
    public static long O;
    public static long P;
    public static long R;
    public static long T;
    public static boolean aE;
}
