package stubs.cloud;

/**
 * Free-trial endpoint of the cloud stand-in (see CloudServer): the vendor's
 * valririo-api2 pos/v1/user/type3900RequestFreeTrial, which DialogRequestFreeTrial posts (no body)
 * to get a trial of the paid service. A trial is a licence grant, so this stand-in grants none:
 * every request is recorded (received.jsonl) and refused.
 */
public class TrialApi {

    public static void register(CloudServer server) {
        server.on("/valririo-api2/pos/v1/user/type3900RequestFreeTrial", call -> Call.fail("免费试用申请未通过"));
    }
}
