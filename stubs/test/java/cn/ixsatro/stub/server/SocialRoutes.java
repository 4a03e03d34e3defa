// Part of the stand-in backend (StubBackend): invitations, sign-in reward, ranks and WeChat bind.
package cn.ixsatro.stub.server;

class SocialRoutes implements StubBackend.Routes {

    @Override
    public void register(StubBackend backend) {
    }
}
