package com.gallanor.wordcards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback {
	
	MainScreen activity = null;
	private SurfaceHolder mSurfaceHolder;
	private Manager mMenuManager;
	
	public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The view must be inflated inside a MainScreen; any other context makes this cast throw
        // ClassCastException.
        activity = (MainScreen) context;
        // лишь подав фокус на этот MainView можно ждать ввода через клавиатуру
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.requestFocus();
        
        // регистрируем наш класс (с интерфейсом SurfaceHolder.Callback) как 
        // обработчик событий для поверхности SurfaceHolder
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        
        mMenuManager = new Manager(mSurfaceHolder, context);
        mMenuManager.activity = activity;
        setFocusable(true);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Height is passed before width, the reverse of this callback's order.
		mMenuManager.initPositions(height,width);
	}

    /**
     * Fires when the surface is created and starts the drawing thread
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {     
        
        // останавливаем на всякий случай поток рисования
        boolean retry = true;
        mMenuManager.setRunning(false);
        // join returns at once if the thread never started; interruptions are ignored, so this
        // retries until the thread has ended.
        while (retry) {
            try {
                mMenuManager.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        
        // запускаем поток рисования
        mMenuManager.resume();
        mMenuManager.setRunning(true);
        mMenuManager.start();
    }

    /**
     * Fires when the surface is destroyed: resets the music, stops the drawing thread and exits
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
			// Any exception from reset is swallowed so the drawing thread is still stopped below.
			mMenuManager.mp_music.reset();
		} catch (Exception e) {
			
		}
    	
    	// останавливаем поток рисования перед выходом
        mMenuManager.setRunning(false);
        // Ends the whole process, so losing the surface closes the game instead of pausing it.
        System.exit(0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	boolean handled;
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
    	{
    		// With type_ekran above 0, Back calls initObject(0) and is consumed; otherwise the
    		// activity gets the default Back handling.
    		if (mMenuManager.type_ekran > 0)
    		{
    			mMenuManager.initObject(0);
    			handled = true;
    		}
    		else
    		{
    			handled = false;
    		}
        } 
    	else if (keyCode == KeyEvent.KEYCODE_MENU)  
    	{
    		mMenuManager.initObject(2);
			handled = true;
        } 
    	else if (keyCode == KeyEvent.KEYCODE_HOME)  
    	{
    			mMenuManager.initObject(2);
    			handled = true;
    	}
    	else
        {
    		handled = super.onKeyDown(keyCode, msg);
        }
        return handled;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// Coordinates update for every action, but only down, move and up set Action_type to 1, 2
    	// and 3; others keep the previous value.
    	mMenuManager.Action_x = (int) event.getX();
		mMenuManager.Action_y = (int) event.getY();
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mMenuManager.Action_type = 1;
			break;
		case MotionEvent.ACTION_UP:
			mMenuManager.Action_type = 3;
			break;
		case MotionEvent.ACTION_MOVE:
			mMenuManager.Action_type = 2;
			break;     
		default:
		break;
		}
    	mMenuManager.onTouchEvent();
    	return true;
    }
}
