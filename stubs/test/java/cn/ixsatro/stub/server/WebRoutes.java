// Part of the stand-in backend (StubBackend): the offline H5 package and its files.
package cn.ixsatro.stub.server;

class WebRoutes implements StubBackend.Routes {

    @Override
    public void register(StubBackend backend) {
    }
}
