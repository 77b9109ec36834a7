/*
 * Tab1 with first set to 4 by an instance initializer; nothing else differs.
 */
package net.sydanix.mdj_public_xhs;

/**
 * Tab1 for the channels from field 4 of tzm's group 1.
 */
public class Xhsfb extends Tab1 {
	{
		first = 4;
	}
}
