// Stand-in for media3's extractors supplier (no extractors are built here).
package function;

import allocation.Allocator;

public class Supplier {

    public Supplier(Allocator extractorsFactory, int kind) {
    }
}
