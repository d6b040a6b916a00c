/*
 * Covers registration reached from the login screen. openRegister picks an organisation, triggers
 * the login screen's register action and opens RegisterActivity once its sp_dabirkhane spinner has
 * a selection. One test registers a user, checks that the password never reaches the log and then
 * logs in as that user. Another test sets invalid values field by field and expects each field's
 * error and a refusing toast. The last test calls CheckNatinalCode directly on a plain instance.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ir.evderix.khaliliazar.nezam.R;

public class RegisterTest extends AppTest {
    private RegisterActivity openRegister() throws Exception {
        pickOrganisation();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // RegBtn is called directly with a null view instead of through a click.
        login.RegBtn(null);
        final RegisterActivity register = open(RegisterActivity.class, started(login));
        // The spinner fills asynchronously, so callers get the screen only after it has a selected
        // row.
        waitFor(() -> ((Spinner) register.findViewById(R.id.sp_dabirkhane)).getSelectedView() != null);
        return register;
    }

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        final RegisterActivity register = openRegister();
        assertEquals(2, ((Spinner) register.findViewById(R.id.sp_jensiat)).getAdapter().getCount());
        type(register, R.id.txt_codemeli, "1234567891");
        type(register, R.id.txt_name, "سارا");
        type(register, R.id.txt_family, "احمدی");
        type(register, R.id.txt_postalcode, "1234567890");
        type(register, R.id.txt_username, "sara");
        type(register, R.id.txt_pass, "secret");
        type(register, R.id.txt_confirm_pass, "secret");
        register.findViewById(R.id.button).performClick();
        waitFor(() -> started(register) != null);
        assertTrue(register.isFinishing());
        // No log message may contain the typed password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret")));

        Intent next = logIn("sara", "secret");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void formChecksShowTheirErrors() throws Exception {
        RegisterActivity register = openRegister();
        EditText code = (EditText) register.findViewById(R.id.txt_codemeli);
        code.setText("1234567892");
        // Each error is expected as soon as the text is set, without pressing the button, so the
        // checks run on text change.
        assertEquals("تعداد ارقام یا فرمت کد ملی وارد شده صحیح نمی باشد.", code.getError().toString());
        code.setText("1234567891");
        assertNull(code.getError());
        EditText postal = (EditText) register.findViewById(R.id.txt_postalcode);
        postal.setText("12345");
        assertEquals("تعداد ارقام کد پستی باید 10 رقمی باشد.", postal.getError().toString());
        type(register, R.id.txt_pass, "one");
        EditText confirm = (EditText) register.findViewById(R.id.txt_confirm_pass);
        confirm.setText("two");
        assertEquals("تایید کلمه عبور باید با کلمه عبور برابر باشد.", confirm.getError().toString());
        type(register, R.id.txt_username, "reza");
        // With errors still on the postal code and confirmation fields, the press must be refused
        // with a toast and must start nothing.
        register.findViewById(R.id.button).performClick();
        assertEquals("لطفا خطاهای فرم را برطرف کنید.", ShadowToast.getTextOfLatestToast());
        assertNull(started(register));
    }

    @Test
    public void nationalCodeCheckDigit() {
        // A bare instance is enough here because only the checking method is called.
        RegisterActivity register = new RegisterActivity();
        // The expected results fit a mod-11 check digit with weights 10 down to 2 on the first
        // nine digits. For 1234567891 the sum is 210 and 210 mod 11 is 1; a remainder below 2 is
        // itself the check digit, so 1 matches. For 0010532129 the sum is 68 and the remainder is
        // 2, so the digit is 11 - 2 = 9, and a last digit of 8 fails.
        assertTrue(register.CheckNatinalCode("1234567891"));
        assertTrue(register.CheckNatinalCode("0000000000"));
        assertTrue(register.CheckNatinalCode("0010532129"));
        assertFalse(register.CheckNatinalCode("0010532128"));
        // Nine digits and an empty string must both be refused.
        assertFalse(register.CheckNatinalCode("123456789"));
        assertFalse(register.CheckNatinalCode(""));
    }
}
