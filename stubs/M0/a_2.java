// Stand-in for the ads SDK's ad listener (R8 name): E clicked, a closed, b failed to load,
// g impression, h loaded, j opened.
package M0;

public abstract class a_2 {
    public void E() {
    }

    public void a() {
    }

    public void b(i_2 error) {
    }

    public void g() {
    }

    public void h() {
    }

    public void j() {
    }
}
