package com.app.photophonedialer.Activity.BlockContact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.photophonedialer.R;
import com.app.photophonedialer.call_block.Blacklist;
import com.app.photophonedialer.call_block.BlacklistDAO;

/**
 * Adds one number to the block list. An empty number is refused; otherwise the number is stored
 * and the screen finishes, so CallBlockActivity lists it when it resumes.
 */
public class AddToBlocklistActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_blocked_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_blocklist);
        et_blocked_number = (EditText) findViewById(R.id.et_blocked_number);
        Button btn_add_blocked = (Button) findViewById(R.id.btn_add_blocked);
        btn_add_blocked.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that a field holding only spaces counts as empty; otherwise the number is
        // stored exactly as typed.
        String number = et_blocked_number.getText().toString().trim();
        if (number.isEmpty()) {
            Toast.makeText(this, R.string.enter_number, Toast.LENGTH_SHORT).show();
            return;
        }
        BlacklistDAO blacklistDAO = new BlacklistDAO(this);
        blacklistDAO.create(new Blacklist(number));
        // The helper is closed right after its one insert, so no database handle outlives the
        // screen.
        blacklistDAO.close();
        finish();
    }
}
