/*
 * Walks the older activation chain from RegisterActivationCodeActivity through the details,
 * contact and password screens to the success screen and MembershipActivity. Each screen is filled
 * with the AccountSteps helpers and first submitted with one field missing or mismatched so its
 * error text shows, then corrected, and next takes the following activity. The account record is
 * then looked up by e-mail in the server store, and the logged-in session and saved membership
 * card are compared with what was entered.
 */
package com.lantavo.en.visaeurope.activity.activate;

import static com.lantavo.en.visaeurope.StandIns.next;
import static com.lantavo.en.visaeurope.StandIns.open;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.assertShows;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.click;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.confirmPicker;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.member;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.pick;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.text;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.type;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older activation chain (member number and code, details, contact, password). Nothing
 * in the app opens its first screen, so the test starts it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLegacyActivationTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void aMemberNumberAndCodeMakeAnAccountThatLogsIn() {
        RegisterActivationCodeActivity code = open(RegisterActivationCodeActivity.class);
        type(code, R.id.et_active_member_no, "4201 0000 5566 7788");
        // Continuing with only the member number filled shows the activation code error text.
        click(code, R.id.btn_continue);
        assertShows(code, R.id.tv_activation_code_error, text("V2.4_Activate_Membership_pwd_error"));
        type(code, R.id.et_active_code, "H8N3RW");
        click(code, R.id.btn_continue);

        RegisterActivateFillInDetailActivity details = next(RegisterActivateFillInDetailActivity.class);
        type(details, R.id.register_first_name_et, "Tomasz");
        type(details, R.id.register_last_name_et, "Lis");
        click(details, R.id.register_gender_layout);
        // Choosing the female gender option is stored as sex "1" in the member record checked
        // below.
        pick(details, text("SignUp_FillInDetails_Gender_F"));
        click(details, R.id.register_birth_date_layout);
        // The birth date picker is confirmed at its preselected value.
        confirmPicker(details);
        click(details, R.id.register_next_btn);
        // Continuing without the privacy policy box ticked shows the privacypolicy_checkBox_null
        // error; ticking it lets the step pass.
        assertShows(details, R.id.tv_checkbox_check_error, text("privacypolicy_checkBox_null"));
        click(details, R.id.ckb_privacy_policy);
        click(details, R.id.register_next_btn);

        RegisterActivateMoreInfoActivity contact = next(RegisterActivateMoreInfoActivity.class);
        click(contact, R.id.register_country_select_layout);
        // Picking United Kingdom as the country is what sets exphone to "44" in the stored record.
        pick(contact, "United Kingdom");
        type(contact, R.id.register_mobile_number_et, "7700 900456");
        type(contact, R.id.register_email_address_et, "tomasz.lis@example.com");
        // The confirmation e-mail differs from the address by one character, so the match error
        // shows until it is retyped exactly.
        type(contact, R.id.register_confirm_email_et, "tomasz.lis@example.co");
        click(contact, R.id.register_next_btn);
        assertShows(contact, R.id.register_confirm_email_error_tv, text("SignUp_MoreAbout_error_matchEmail"));
        type(contact, R.id.register_confirm_email_et, "tomasz.lis@example.com");
        click(contact, R.id.register_next_btn);

        RegisterActivateSetPwActivity password = next(RegisterActivateSetPwActivity.class);
        type(password, R.id.register_password_et, "Leeds2026");
        // The confirmation password differs from the password, so the not-match error shows before
        // the matching value is entered.
        type(password, R.id.register_confirm_password_et, "Leeds2025");
        click(password, R.id.register_next_btn);
        assertShows(password, R.id.register_confirm_password_error_tv, text("SignUp_SetPassword_error_notMatch"));
        type(password, R.id.register_confirm_password_et, "Leeds2026");
        click(password, R.id.register_next_btn);

        JSONObject m = member("tomasz.lis@example.com");
        // realname joins the first and last names with one space.
        assertEquals("Tomasz Lis", m.getString("realname"));
        assertEquals("1", m.getString("sex"));
        assertEquals("44", m.getString("exphone"));
        // The store keeps PasswordHasher.hash of the chosen password under passwordHash, not the
        // typed value.
        assertEquals(PasswordHasher.hash("Leeds2026"), m.getString("passwordHash"));
        RegisterActivateSuccessActivity done = next(RegisterActivateSuccessActivity.class);
        click(done, R.id.btn_continue);
        next(MembershipActivity.class);
        // Continuing from the success screen logs the new account in, so the session user id must
        // equal the record's userId.
        assertEquals(m.getString("userId"), UserSession.getUserInfo().getUserId());
        // The saved card's dragoncode is the member number with its spaces removed: "4201 0000
        // 5566 7788" becomes "4201000055667788".
        assertEquals("4201000055667788", MembershipCardCache.getMembershipCard().getDragoncode());
    }
}
