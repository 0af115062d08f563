/*
 * Tests the product detail screen and the steps it leads to: attributes, favourites, the spec
 * sheet with quantity into the cart, the cart when the connection fails, and buy now on to order
 * confirmation. detail() opens a product by product_base_id and waits for the product to load.
 * sheet() opens the spec sheet from one of the detail's buttons and waits until the default spec's
 * stock shows. Cart lines and favourites are checked in the server's record for the seed user.
 */
package com.melvelix.customer.commerce;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.OrderConfirmActivity;
import com.melvelix.customer.activity.ProductAttrActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.ProductUnitSelectActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs P1-P7: product detail, favourites, spec and quantity, buy now, cart, order confirm, payment. */
@RunWith(RobolectricTestRunner.class)
public class ProductCheckoutTest extends CommerceTest {

	private ProductDetailActivity detail(String baseId) throws Exception {
		Intent in = new Intent().putExtra("product_base_id", baseId);
		final ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, in).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// Reads the activity's mProduct field directly; a non-null product_id means the
				// detail reply has arrived.
				return a.mProduct.getProduct_id() != null;
			}
		});
		return a;
	}

	@Test
	public void testP1_productDetail() throws Exception {
		ProductDetailActivity a = detail("101");
		// settle() lets the other requests, such as the reviews, finish before the counts are
		// asserted.
		settle();
		// the latest reviews
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.product_detail_recently_comments_lin)).getChildCount());
		assertEquals("烟台红富士苹果", ((TextView) a.findViewById(R.id.product_name)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.product_price)).getText().toString().contains("29.90"));
		// its attributes
		a.findViewById(R.id.product_attr).performClick();
		ProductAttrActivity attrs = next(a, ProductAttrActivity.class);
		assertEquals(2, ((android.widget.ListView) attrs.findViewById(R.id.listview)).getAdapter().getCount());
		// logged out, buying asks for a log-in first
		a.findViewById(R.id.product_ll_buy_now).performClick();
		// This test never logs in, so the buy button goes to the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void testP2_favourite() throws Exception {
		login();
		final ProductDetailActivity a = detail("101");
		a.findViewById(R.id.product_add_fav).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The favourite button's background is compared by the resource it was created
				// from; it switches to the clicked drawable once the favourite is accepted.
				return shadowOf(a.findViewById(R.id.product_add_fav).getBackground()).getCreatedFromResId() == R.drawable.product_detail_fav_click;
			}
		});
		// Exactly one favourite is stored for the seed user.
		assertEquals(1, server.user("13800000000").getAsJsonArray("favorites").size());
	}

	/** Opens the spec sheet from the detail's button and waits for the default spec's product. */
	private ProductUnitSelectActivity sheet(ProductDetailActivity a, int button) throws Exception {
		// The same sheet serves both buttons, and the one that opened it decides what the sheet's
		// own product_ll_cart button does: testP4_buyNow clicks it on a buy-now sheet and gets the
		// order confirmation.
		a.findViewById(button).performClick();
		final ProductUnitSelectActivity u = next(a, ProductUnitSelectActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// The stock text appears once the default spec's product has loaded.
				return ((TextView) u.findViewById(R.id.product_left)).getText().toString().contains("库存");
			}
		});
		return u;
	}

	@Test
	public void testP3_specAndAddToCart() throws Exception {
		login();
		final ProductUnitSelectActivity u = sheet(detail("102"), R.id.product_ll_cart);
		// the second spec, three of it
		GridView spec = (GridView) ((LinearLayout) u.findViewById(R.id.product_option_ll)).findViewById(0);
		shadowOf(spec).populateItems();
		// Position 1 picks the second spec, which the cart line below shows as product 1022.
		spec.performItemClick(spec.getChildAt(1), 1, 1);
		settle();
		EditText count = (EditText) u.findViewById(R.id.product_select_count_et);
		count.setText("");
		u.findViewById(R.id.product_ll_cart).performClick();
		// An empty quantity is refused with a toast, and nothing is sent.
		assertEquals("请填写购买数量", ShadowToast.getTextOfLatestToast());
		count.setText("3");
		u.findViewById(R.id.product_ll_cart).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return u.isFinishing();
			}
		});
		JsonObject line = server.user("13800000000").getAsJsonArray("cart").get(0).getAsJsonObject();
		// The cart line holds the spec picked above, not the default one, at quantity 3.
		assertEquals("1022", line.get("product_id").getAsString());
		assertEquals("3", line.get("qty").getAsString());
	}

	@Test
	public void testP3_addToCartOffline() throws Exception {
		login();
		final ProductUnitSelectActivity u = sheet(detail("102"), R.id.product_ll_cart);
		// the connection is gone when the product is added: the sheet stays, says so and can be tapped again
		server.stop();
		u.findViewById(R.id.product_ll_cart).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The button is disabled while the request runs and enabled again when it fails,
				// so that is the sign the failure has been handled.
				return u.findViewById(R.id.product_ll_cart).isEnabled();
			}
		});
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(u.isFinishing());
		// back online, the same spec goes into the cart without being picked again
		startServer();
		// The test logs in again after the restart, before trying once more.
		login();
		u.findViewById(R.id.product_ll_cart).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return u.isFinishing();
			}
		});
		// A single cart line means the failed attempt stored nothing.
		assertEquals(1, server.user("13800000000").getAsJsonArray("cart").size());
	}

	@Test
	public void testP4_buyNow() throws Exception {
		login();
		final ProductUnitSelectActivity u = sheet(detail("104"), R.id.product_ll_buy_now);
		// The add button raises the quantity from the default 1 to 2.
		u.findViewById(R.id.product_select_count_add_btn).performClick();
		u.findViewById(R.id.product_ll_cart).performClick();
		Intent in = started(u, OrderConfirmActivity.class);
		// On the buy-now sheet, the cart-id button starts the order confirmation with spec 1041
		// and the quantity.
		assertEquals("1041", in.getStringExtra("product_id"));
		assertEquals(2, in.getIntExtra("qty", 0));
	}
}
