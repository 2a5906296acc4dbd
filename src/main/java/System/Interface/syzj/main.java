/*
 * Starts the game full-screen, in landscape and kept awake, showing MyView with a hidden
 * single-line EditText laid over it for text entry. Game code posts messages to mHandler. Message
 * 1 hands over an XInput and shows the field and soft keyboard, message 3 commits the text and
 * hides both, and 10000 to 10002 call login, exit and pay on PublicInterface. The TextWatcher
 * copies each edit into the current XInput and clamps numeric input. The Done action marks the
 * input finished. Lifecycle methods pause and resume sound, and Back walks the game's state stack.
 */
package System.Interface.syzj;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.app.paysdk.util.PaySdk;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatService;

import engine.control.XInput;
import engine.sound.WavFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.webview.XWebView;

import map.MapManager;

import zero.Interface.PublicInterface;

public class main extends Activity 
{
    public MyView _mView;
    public static main mMain;
    public XWebView xwv;
    public EditText inputEditText;
    public boolean bEditing;
    /**
     * Set only by message 1. The watcher and the Done listener dereference it, so a message 1 must
     * come before any edit.
     */
    public XInput in_doing;
    
    
    private TextWatcher watcher = new TextWatcher() {  
        @Override   
        public void afterTextChanged(Editable s) {  
        }  
           
        @Override   
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        }  
 
        @Override   
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
             String inString = inputEditText.getText().toString();  
             if(in_doing.bNumber)
             {
	              // 限制num的最大值  
                  String numString = inString;
                  // Text longer than 10 characters is cut to its first 9, which keeps the value
                  // within Long.parseLong's range. For example, 12345678901 becomes 123456789.
                  // Exactly 10 characters are kept whole.
                  if (inString.length() > 10)
                  {
                       numString = inString.substring(0, 9);   
                  }  
                  // An empty field counts as 0.
                  long num=(numString.length() > 0) ? Long.parseLong(numString) : 0;;  
                 // 限制num的最大值  
                 if(num>in_doing.iMaxNumber)
                 		num=in_doing.iMaxNumber;
                 in_doing.sDetail=num+"";
                 // When parsing or clamping changed the text (750 to 500, 007 to 7, or an emptied
                 // field to 0), the field is rewritten and the cursor moved to the end. setText
                 // re-enters this watcher, and the second pass finds the texts equal and stops.
                 if(in_doing.sDetail.length()>0&&inString.compareTo(in_doing.sDetail)!=0)
                 {
                	 inputEditText.setText(in_doing.sDetail);  
                	 inputEditText.setSelection(in_doing.sDetail.length());  
                 }
             }
             else
             {
            		in_doing.sDetail=inString;
             }    
            in_doing.bChanged=true;
        }  
    }; 
    
    public Handler mHandler = new Handler()
    {  
        public void handleMessage(Message msg)
        {   
          super.handleMessage(msg);  
           
          switch (msg.what) {  
	           case 1:  
	        	   in_doing=(XInput)msg.obj;
	        	   doit();
	        	   break;  
	           case 3:  
	        	   if(in_doing!=null)
	        	   {
	        		   // Commits whatever the field holds even if Done was never pressed. The null
	        		   // check covers a message 3 that arrives before any message 1.
	        		   in_doing.sDetail=inputEditText.getText().toString();
	        		   in_doing.bChanged=true;
	        		   in_doing.bFinished=true;
	        	   }
	        	   InputMethodManager imm = (InputMethodManager)main.mMain.getSystemService(Context.INPUT_METHOD_SERVICE);
	                  imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);   
	              inputEditText.setVisibility(View.INVISIBLE);  
	              break;  
	           case 10000:  
	              PublicInterface.pi._Login();  
	              break;  
	           case 10001:  
	              PublicInterface.pi._Exit();   
	              break;  
	           case 10002:  
	              PublicInterface.pi._Pay();  
	              break;  
            }  
       }  
   };  
   
   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mMain=this;
        PublicInterface.mMain=this;
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
        _mView=new MyView(this);
        setContentView(_mView);
        // 将EditText加到当前Activity的Viewg上
        inputEditText = new EditText(this);  
        bEditing=false;
        ViewGroup.LayoutParams vg=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Laid over MyView at wrap-content size and kept invisible until doit shows it.
        mMain.addContentView(inputEditText, vg);  
        inputEditText.setVisibility(View.INVISIBLE);
        inputEditText.setSingleLine(true);
        // These values have zero alpha, so the field's background and text are fully transparent.
        inputEditText.setBackgroundColor(0x0000);
        inputEditText.setTextColor(0x0000);
        inputEditText.addTextChangedListener(watcher);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
			{
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					// Returning false lets the IME's default Done handling still run after the
					// input is marked finished.
					in_doing.sDetail=inputEditText.getText().toString();
					in_doing.bChanged=true;
					inputEditText.setVisibility(View.INVISIBLE);
					in_doing.bFinished=true;
		            return false;
				}
				return false;
			}
 
        });
        
        
        PublicInterface.pi.Init();
        
        xwv=new XWebView();
        xwv.InitWebView();
        
        // Starts the statistics service, then stores MidService's id in GmProtocol.sMid for
        // protocol use.
        StatService.startStatService(main.mMain, "YOUR_MTA_APP_KEY", "1.8.0");
		GmProtocol.sMid=MidService.getMid(main.mMain);
		
    }
    
    @Override
    protected void onResume() {  
        super.onResume();  
      WavFast.bPause=false;
    }  
 
    @Override  
    protected void onPause() {  
      super.onPause(); 
      // Sound is flagged paused before PublicInterface is told. onResume only clears the flag.
      WavFast.bPause=true;
      PublicInterface.pi.Pause();
    }   
    
    @Override
    protected void onDestroy() {
    	// The pay SDK is released before the superclass teardown, and PublicInterface.pi.Exit runs
    	// last.
    	PaySdk.getInstance(main.this).destroy();
 		super.onDestroy();
 		System.out.println("________onDestroy_____________________");
 		PublicInterface.pi.Exit();
 	}
    
    public void doit()
    {
    	 inputEditText.setText(in_doing.sDetail);
    	 // The length cap comes from the XInput, so each session can differ. It is set after
    	 // setText, so the preloaded sDetail is not cut by the new cap.
    	 inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(in_doing.iLength)});
    	 if (in_doing.bNumber)
    	 {
    		 inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    	 }
    	 else
    	 {
    		 inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    	 }
    	 inputEditText.setVisibility(View.VISIBLE); 
    	 // The cursor is placed at the end of the preloaded text.
    	 inputEditText.setSelection(in_doing.sDetail.length());
         inputEditText.setFocusable(true);
         InputMethodManager imm = (InputMethodManager)main.mMain.getSystemService(Context.INPUT_METHOD_SERVICE); 
         // 2 is the value of InputMethodManager.SHOW_FORCED.
         imm.showSoftInput(inputEditText, 2);
         bEditing=true;
    }
    
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		int ttt;
		boolean bReturn=true;
		GmPlay.sop("onKeyDown.."+keyCode);
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// A pending map change takes priority, and Back only cancels it.
			if(MapManager.mm.iMapChangeing!=0)
			{
				MapManager.mm.iMapChangeing=0;
			}
            else if(XStat.x_stat.iXStat!=XStat.GS_EXITCONFIRM&&XStat.x_stat.iXStat!=XStat.GS_KICKOUT)
            {
            	if(XStat.x_stat.iXStat==XStat.GS_GAMEING)
            	{
            		XStat.x_stat.PushStat(XStat.GS_EXITCONFIRM);
            	}
            	else
            	{
	            	// Outside the game, a result of 0 from LastStatType(1) exits the app, and any
	            	// other value pops one state.
	            	ttt=XStat.x_stat.LastStatType(1);
	            	if(ttt==0)
	            	{
	            		PublicInterface.pi.Exit();
	            	}
	            	else
	            		XStat.x_stat.PopStat(1);
            	}
            }
			break;
		default:
			// Back is the only key handled here. Every other key gets Activity's default result.
			bReturn= super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}

}
