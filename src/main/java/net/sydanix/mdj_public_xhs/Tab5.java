/*
 * Tab1 with first set to 7 by an instance initializer; nothing else differs.
 */
package net.sydanix.mdj_public_xhs;

/**
 * Tab1 for the channels from field 7 of tzm's group 1.
 */
public class Tab5 extends Tab1 {
	{
		first = 7;
	}
}
