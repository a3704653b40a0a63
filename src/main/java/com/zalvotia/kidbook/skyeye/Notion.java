/*
 * Plain holder of four public flags. The three-argument constructor sets force, eStatus from
 * status and manual from allow, and leaves hasNet false.
 */
package com.zalvotia.kidbook.skyeye;

public class Notion {
    
    public Notion() {
    }
    
    public Notion(boolean force, boolean status, boolean allow) {
        this.force = force;
        this.eStatus = status;
        this.manual = allow;
    }
    
    public boolean force; 
    public boolean eStatus;
    public boolean manual;
    public boolean hasNet; 
}
