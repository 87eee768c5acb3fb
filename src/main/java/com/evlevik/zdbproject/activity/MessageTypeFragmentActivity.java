/*
 * Hosts a message screen whose radio group switches the content area between a system-message
 * fragment and a chat conversation list. initUi wires the back button and the radio group, then
 * shows HomeInfoFragment with the title 系统消息 before any choice is made. onCheckedChanged then
 * swaps in the fragment for the checked button and updates the title to match.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.evlevik.zdbproject.R;

public class MessageTypeFragmentActivity extends FragmentActivity implements OnCheckedChangeListener,OnClickListener {
    private TextView backText; 
    private RadioButton chatMsgRadioButton,sysMsgRadioButton;
    private RadioGroup msgRg;
    private TextView msg_info_name;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_info_type);
		initUi();
    }
    
    private void initUi(){
        chatMsgRadioButton=(RadioButton) findViewById(R.id.chat_msg_radiobutton);
        sysMsgRadioButton=(RadioButton) findViewById(R.id.sys_msg_radiobutton);
        msgRg=(RadioGroup) findViewById(R.id.msg_type_radiogroup);
        msgRg.setOnCheckedChangeListener(this);
        msg_info_name=(TextView) findViewById(R.id.msg_info_name);
        msg_info_name.setText("系统消息");
        findViewById(R.id.msg_info_back).setOnClickListener(this);
        //启动Fragment
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
      // The first fragment is installed here because the radio group's listener fires only when
      // the checked button changes.
      Fragment tab = new HomeInfoFragment();  
      Bundle bundle = new Bundle();  
      tab.setArguments(bundle);  
      // replace removes any fragment already in msg_type_framelayout, so only one message view is
      // shown at a time.
      transaction.replace(R.id.msg_type_framelayout, tab);   
      transaction.commit();  
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
	    case R.id.msg_info_back:		
   	    	  finish();
			break;
    	default:
    		break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		//Fragment准备
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
	    switch (arg1) {
		case R.id.sys_msg_radiobutton:
			msg_info_name.setText("系统消息");
			// A new fragment is built on each switch, so isAdded is false here and the replace
			// always runs. The previous fragment's state is not kept.
			Fragment tab= new HomeInfoFragment();  
			if (!tab.isAdded()) {
	            Bundle bundle = new Bundle();  
	            tab.setArguments(bundle);  
	            transaction.replace(R.id.msg_type_framelayout, tab);   
	            transaction.commit();  
			}
			break;
		case R.id.chat_msg_radiobutton:
			msg_info_name.setText("聊天消息");
			Fragment tabchat= new ConversationListFragment();  
			if (!tabchat.isAdded()) {
				 Bundle bundle = new Bundle();  
		          tabchat.setArguments(bundle);  
		          transaction.replace(R.id.msg_type_framelayout, tabchat);   
		          transaction.commit();
			}	
		  break;
		  default:
			break;
		}			
	}
}
