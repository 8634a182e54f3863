package com.zenrero;

public class Accelerator {
   /**
    * Read only when arrays are created; changing it later won't resize existing instances.
    */
   public static int MAX_CNT = 20;
   public int counter;
   
   /**
    * All four arrays share length MAX_CNT.
    */
   public float[] Ax = new float[MAX_CNT];   
   public float[] Ay = new float[MAX_CNT];   
   public float[] Az = new float[MAX_CNT];   
   public long[] TimeStamp = new long[MAX_CNT];
}
