/*
 * Shows a fixed list of countries, each row with the name above its dialing code, and hands the
 * tapped one back to the caller as two string extras. The back arrow finishes without setting a
 * result, so a caller that checks for RESULT_OK, as AccountConfirmPresenter.onActivityResult does,
 * keeps its previous country. The rows and the result both index the same static array, so a
 * tapped position and the returned entry always match.
 */
package com.cyrivio.haibosi.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;

/**
 * 选择国家/地区：返回国家名 COUNTRY_NAME 和电话区号 PHONE_CODE
 */
public class CountryListActivity extends BaseActivity {
    /**
     * Both extras are returned because codes repeat: Canada and United States share "1", so only
     * the name tells them apart.
     */
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String PHONE_CODE = "PHONE_CODE";

    // 国家名, 电话区号
    private static final String[][] COUNTRIES = {
            {"Australia", "61"},
            {"Austria", "43"},
            {"Belgium", "32"},
            {"Brazil", "55"},
            {"Canada", "1"},
            {"China", "86"},
            {"Denmark", "45"},
            {"France", "33"},
            {"Germany", "49"},
            {"India", "91"},
            {"Ireland", "353"},
            {"Italy", "39"},
            {"Japan", "81"},
            {"Mexico", "52"},
            {"Netherlands", "31"},
            {"New Zealand", "64"},
            {"Norway", "47"},
            {"Poland", "48"},
            {"Russia", "7"},
            {"South Korea", "82"},
            {"Spain", "34"},
            {"Sweden", "46"},
            {"Switzerland", "41"},
            {"Thailand", "66"},
            {"United Kingdom", "44"},
            {"United States", "1"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.select_country);

        ListView lvCountry = (ListView) findViewById(R.id.lvCountry);
        // simple_list_item_2 has two text views, but ArrayAdapter fills only text1 and would show
        // the String[]'s toString there; getView therefore overwrites both rows' texts itself.
        lvCountry.setAdapter(new ArrayAdapter<String[]>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, COUNTRIES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String[] country = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(country[0]);
                ((TextView) view.findViewById(android.R.id.text2)).setText("+" + country[1]);
                return view;
            }
        });
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The adapter wraps COUNTRIES unchanged and in order, so the list position indexes
                // the array directly.
                data.putExtra(COUNTRY_NAME, COUNTRIES[position][0]);
                data.putExtra(PHONE_CODE, COUNTRIES[position][1]);
                // RESULT_OK is what the caller's request-code check waits for; without it the
                // choice is ignored.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean needLogin() {
        // Answers false, as the list is opened from the account screens, including registration,
        // where no account is logged in yet.
        return false;
    }
}
