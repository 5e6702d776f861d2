// Stand-in for the Audience Network SDK: only what this project calls.
package com.facebook.ads;

public interface Ad {
}
