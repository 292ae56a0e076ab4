/*
 * Y/N flag enum for JSON string fields, with conversions to and from boolean.
 */
package com.jalvenix.bizbox.oneffice.phone.data;

import com.fasterxml.jackson.annotation.JsonCreator;

public class DefaultData{
        public enum BOOLEAN{
            Y, N;
            /**
             * Jackson builds the enum through this method. Only the exact string "Y" gives Y;
             * null, "", "N", lowercase "y" or anything else gives N.
             */
            @JsonCreator
            public static BOOLEAN fromEnum(String v){
                if("Y".equals(v)){
                    return Y;
                }else if(v == null || "".equals(v) || "N".equals(v)){
                    return N;
                }else{
                    return N;
                }
            }

            public boolean toBoolean(){
                return Y == this ? true : false;
            }
        }

        public static BOOLEAN toBOOLEAN(boolean v){
            return v ? BOOLEAN.Y : BOOLEAN.N;
        }
    }
