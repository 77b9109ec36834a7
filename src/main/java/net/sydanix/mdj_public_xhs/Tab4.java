/*
 * Tab3 with first set to 7 by an instance initializer; nothing else differs.
 */
package net.sydanix.mdj_public_xhs;

/**
 * Tab3 for the channels from field 7 of tzm's group 0.
 */
public class Tab4 extends Tab3 {
	{
		first = 7;
	}
}
