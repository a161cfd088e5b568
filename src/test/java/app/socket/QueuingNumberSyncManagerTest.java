/*
 * Checks the persistent queue of queue-number calls that QueuingNumberSyncManager sends to the
 * cloud. loggedInKds starts a cloud server for each test, with an account whose
 * refuseQueuingNumbers sets how many add calls are refused. It then logs in, sets the KDS run
 * type, empties the sync table and fetches the singleton manager. enqueueAdd and enqueueDelete
 * write rows that row() reads back by action (1 for add, 2 for delete, as used here) and by
 * queue-number uid. The waits poll the state, where 0 is still pending and 2 is done.
 */
package app.socket;

import static app.net.CloudSession.await;
import static app.net.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.database.DatabaseProvider;
import app.database.KdsQueuingNumberSyncDao;
import app.net.CloudSession;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KdsQueuingNumberSync;
import com.torvovan.mo.KitchenOrder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/**
 * The persistent queue of queue-number calls to the cloud: a refused call is retried on the
 * back-off steps, an "already there" / "not there" answer counts as done, and only a whole-order
 * KDS with the sync setting on queues numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class QueuingNumberSyncManagerTest {
    /**
     * Path of the add call. await and received count the requests the server got on it.
     */
    private static final String ADD = "/valririo-api2/pos/v1/kdsQueuingNumber/add";
    /**
     * Created per test in loggedInKds and stopped in stopCloud.
     */
    private CloudServer cloud;
    private QueuingNumberSyncManager manager;
    private final KdsQueuingNumberSyncDao rows = KdsQueuingNumberSyncDao.getInstance();

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        // Clears the cloud host so it does not carry into later test classes in the same JVM.
        System.clearProperty("cloud.host");
    }

    /**
     * refusals is how many add calls the account's server refuses before it accepts one.
     */
    private void loggedInKds(int refusals) throws Exception {
        cloud = CloudSession.start("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\",\"userId\":1001,"
                + "\"refuseQueuingNumbers\":" + refusals + "}]}");
        CloudSession.login(cloud, "demo", "123456");
        KitchenSettings.setRunType("KDS");
        rows.createTable();
        // Emptying the table after createTable keeps rows from earlier tests from satisfying
        // findByActionAndUid.
        DatabaseProvider.getDatabase().delete("tableKdsQueuingNumberSync", null, null);
        manager = QueuingNumberSyncManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopCloud() {
        CloudSession.stop(cloud);
    }

    @Test
    public void aRefusedCallIsRetriedOnTheBackOffSteps() throws Exception {
        // Two refusals, then success: exactly three add calls are expected.
        loggedInKds(2);
        manager.enqueueAdd(order(41, "C41"));
        await(cloud, ADD, 1);
        waitFor(() -> row(1, 41).getRetryCount() == 1);
        KdsQueuingNumberSync refused = row(1, 41);
        // After one refusal the row is still pending (0), holds the server's error text, and has
        // counted one retry.
        assertEquals(0, refused.getState());
        assertEquals("服务繁忙", refused.getLastError());
        // The first back-off step is about 1 s. It is measured after the row is read, so it must
        // lie in (500, 1000] ms to allow for elapsed time.
        long firstStep = refused.getNextRetryAt() - System.currentTimeMillis();
        assertTrue(firstStep + " ms", firstStep > 500 && firstStep <= 1000);

        await(cloud, ADD, 2);
        waitFor(() -> row(1, 41).getRetryCount() == 2);
        long secondStep = row(1, 41).getNextRetryAt() - System.currentTimeMillis();
        // The second step is about 3 s, checked the same way within (2500, 3000] ms.
        assertTrue(secondStep + " ms", secondStep > 2500 && secondStep <= 3000);

        waitFor(() -> row(1, 41).getState() == 2);
        // The third call succeeded, so no further call was made.
        assertEquals(3, cloud.received(ADD).size());
    }

    @Test
    public void answersThatTheNumberIsAlreadyThereOrGoneCountAsDone() throws Exception {
        loggedInKds(0);
        manager.enqueueAdd(order(42, "C42"));
        waitFor(() -> row(1, 42).getState() == 2);
        // The number of calls is counted before re-enqueuing, so exactly one more call can be
        // checked.
        int calls = cloud.received(ADD).size();
        // the row is lost (a reinstalled device): the cloud already has the number
        DatabaseProvider.getDatabase().delete("tableKdsQueuingNumberSync", null, null);
        // With the table empty, a new row is created and sent. The cloud already has the number,
        // and that answer is taken as done without any retry.
        manager.enqueueAdd(order(42, "C42"));
        waitFor(() -> row(1, 42).getState() == 2);
        assertEquals(calls + 1, cloud.received(ADD).size());
        assertEquals(0, row(1, 42).getRetryCount());

        // A delete of a number the cloud never had (uid 43) is also taken as done, on a row with
        // action 2.
        manager.enqueueDelete(order(43, "C43"));
        await(cloud, "/valririo-api2/pos/v1/kdsQueuingNumber/delete", 1);
        waitFor(() -> row(2, 43).getState() == 2);
        assertEquals(0, row(2, 43).getRetryCount());
    }

    @Test
    public void onlyAWholeOrderKdsWithTheSyncOnQueuesNumbers() throws Exception {
        loggedInKds(0);
        // Each enqueue below breaks one condition: sync off, then dish mode, then the ADS run
        // type. None of them may write a row.
        KitchenSettings.setSyncMarkNoToMiniProgram(false);
        manager.enqueueAdd(order(44, "C44"));
        KitchenSettings.setSyncMarkNoToMiniProgram(true);
        KitchenSettings.setOperateModel("菜品模式");
        manager.enqueueAdd(order(44, "C44"));
        KitchenSettings.setOperateModel("整单模式");
        KitchenSettings.setRunType("ADS");
        manager.enqueueAdd(order(44, "C44"));
        assertNull(rows.findByActionAndUid(1, 44));
    }

    private KdsQueuingNumberSync row(int action, long uid) {
        return rows.findByActionAndUid(action, uid);
    }

    /**
     * The queue-number uid is the row's key in row(). The web order number is derived from it as
     * "W" + uid.
     */
    private static KitchenOrder order(long queuingNumberUid, String number) {
        KitchenOrder order = new KitchenOrder();
        order.setQueuingNumberUid(queuingNumberUid);
        order.setNumberName(number);
        order.setWebOrderNo("W" + queuingNumberUid);
        return order;
    }
}
