package com.belvatro.woool.guaji.lenovo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quararex.ghome.sdk.GHome_2;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.Map;

/**
 * The launcher activity: does what the game does when it starts (GHome_2 initialize, then login) and
 * shows each result.
 */
public class MainActivity extends Activity {
	/** The game's id on the game platform. */
	private static final String GAME_ID = "791000";

	private TextView results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		results = new TextView(this);
		setContentView(results);
		final GHome_2 ghome = GHome_2.getInstance();
		ghome.initialize(this, GAME_ID, new IGHomeApi.Callback() {
			@Override
			public void callback(int code, String msg, Map<String, String> data) {
				show("initialize", code, msg, data);
				if (code == 0) {
					ghome.login(MainActivity.this, new IGHomeApi.Callback() {
						@Override
						public void callback(int code, String msg, Map<String, String> data) {
							show("login", code, msg, data);
						}
					});
				}
			}
		});
	}

	private void show(String op, int code, String msg, Map<String, String> data) {
		results.append(op + ": code=" + code + " msg=" + msg + " data=" + data + "\n");
	}
}
