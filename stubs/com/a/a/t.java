/*
 * Stand-in for com.a.a.t, the image loader (Picasso under a shortened name) that the app's code
 * calls but no registry serves under this name. It hands each call on to Picasso 2.5.2:
 * t.a(Context) = Picasso.with, .a(String) = load, .a(ImageView) = into.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {

	private final Picasso picasso;

	private t(Picasso picasso) {
		this.picasso = picasso;
	}

	public static t a(Context context) {
		return new t(Picasso.with(context));
	}

	public Request a(String path) {
		return new Request(picasso.load(path));
	}

	public static class Request {

		private final RequestCreator creator;

		Request(RequestCreator creator) {
			this.creator = creator;
		}

		public void a(ImageView target) {
			creator.into(target);
		}
	}
}
