// Stand-in for the ironSource SDK (demand-only API): reward placement, not the real SDK.
// The project only passes it on.
package com.ironsource.mediationsdk.model;

public class Placement {
}
