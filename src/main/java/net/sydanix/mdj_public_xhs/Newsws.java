/*
 * Subclass of News that changes only the article URL, adding the item's titleid extra beside its
 * newsid.
 */
package net.sydanix.mdj_public_xhs;

import net.sydanix.utils.Getweb;

/**
 * News for a ws item, whose article page is found by its channel too.
 */
public class Newsws extends News {
	@Override
	protected String url() {
		return Getweb.PORTAL + "ws/news/?id=" + Getweb.encode(getIntent().getStringExtra("newsid")) + "&titleid="
				+ Getweb.encode(getIntent().getStringExtra("titleid"));
	}
}
