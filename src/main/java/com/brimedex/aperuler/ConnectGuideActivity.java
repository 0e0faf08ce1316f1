/*
 * Screen that walks the user through a Bluetooth connection attempt. Each attempt, on creation or
 * on restart, asks BleManager to enable Bluetooth and shows the connecting state. It then resets
 * m_tickCount and starts a Timer that runs ConnectGuidePollTask immediately and every 100 ms.
 * setState swaps which indicator and status text are visible for connecting, success or failure.
 * The three handlers, m_tickCount, timer, setState and closeActivity are package-visible, unlike the
 * private view fields. onDestroy cancels the timer.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brimedex.aperuler.util.BleManager;
import com.rey.material.widget.ProgressView;

import java.util.Timer;

public class ConnectGuideActivity extends android.support.v7.app.AppCompatActivity {
	private final int STATE_CONNECTING = 1;
	final int STATE_SUCCESS = 2;
	final int STATE_FAILURE = 3;
	
	private final int MSG_CONNECT = 1;
	private final int MSG_TIMEOUT = 2;
	
	private ProgressView m_progressView;
	private View m_finishIcon;
	private View m_restartIcon;
	private TextView m_statusText;
	
	int m_tickCount;
	Timer timer;
	
	final Handler connectedHandler = new Handler(new ConnectGuideHandler(this));
	
	final Handler timeoutHandler = new Handler(new ConnectGuideTimeoutCallback(this));
	
	final Handler closeHandler = new Handler(new ConnectGuideCloseHandler(this));
	
	/**
	 * Each state shows exactly one of the progress view, the finish icon or the restart icon, and
	 * sets the matching status string. Any other value changes nothing.
	 */
	void setState(int state) {
		switch (state) {
		case STATE_CONNECTING:
			m_finishIcon.setVisibility(View.GONE);
			m_restartIcon.setVisibility(View.GONE);
			
			m_progressView.setVisibility(View.VISIBLE);
			m_progressView.start();
			
			m_statusText.setText(this.getString(R.string.connect_guide_connecting));
			break;

		case STATE_SUCCESS:
			m_finishIcon.setVisibility(View.VISIBLE);
			m_restartIcon.setVisibility(View.GONE);
			
			m_progressView.setVisibility(View.GONE);
			m_progressView.stop();
			
			m_statusText.setText(this.getString(R.string.connect_guide_success));
			break;

		case STATE_FAILURE:
			m_finishIcon.setVisibility(View.GONE);
			m_restartIcon.setVisibility(View.VISIBLE);
			
			m_progressView.setVisibility(View.GONE);
			m_progressView.stop();
			
			m_statusText.setText(this.getString(R.string.connect_guide_fail));
			break;
		}
	}
	
	private void startConnection() {
		BleManager.getInstance().enableBluetooth();
		
		setState(STATE_CONNECTING);
		
		// The counter and a fresh Timer are set up on every attempt, so a restart begins counting
		// from zero.
		m_tickCount = 0;
		timer = new Timer();
		timer.schedule(new ConnectGuidePollTask(this), 0, 100);
	}
	
	final void closeActivity() {
		finish();
	}

	public void onClickClose(View view) {
		closeActivity();
	}

	/**
	 * Restart repeats the whole attempt, including the call to enable Bluetooth.
	 */
	public void onClickRestart(View view) {
		startConnection();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_guide);
		
		m_progressView = (ProgressView)findViewById(R.id.connect_guide_progress_circle);
		m_finishIcon = findViewById(R.id.connect_guide_finish_icon);
		m_restartIcon = findViewById(R.id.connect_guide_restart_icon);
		m_statusText = (TextView) findViewById(R.id.connect_guide_status);

		// The views must be bound first, because startConnection calls setState, which uses all
		// four.
		startConnection();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		m_progressView.stop();
		
		// The null check covers destruction before any timer exists. cancel stops further polls,
		// purge drops cancelled tasks, and nulling marks the timer as gone.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
}
