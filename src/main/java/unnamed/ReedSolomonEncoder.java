/*
 * Computes Reed-Solomon error-correction symbols over a GenericGF field and writes them in place
 * after the data symbols. Generator polynomials are built on demand and cached by degree in
 * generators, so later encode calls reuse them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {

    public final GenericGF galois;
    public final List<GenericGFPoly> generators;

    public ReedSolomonEncoder(GenericGF galois) {
        this.galois = galois;
        this.generators = new ArrayList<GenericGFPoly>();
        generators.add(new GenericGFPoly(galois, new int[]{1}));
    }

    /**
     * The degree-d generator is the degree d-1 generator multiplied by a linear factor whose
     * second coefficient is exp(d-1+generatorBase). Starting from the constant 1 at index 0,
     * asking for degree 3 when only degree 0 exists builds and caches degrees 1, 2 and 3 in order.
     */
    public final GenericGFPoly getGenerator(int degree) {
        if (degree >= generators.size()) {
            GenericGFPoly lastGenerator = generators.get(generators.size() - 1);
            for (int d = generators.size(); d <= degree; d++) {
                GenericGFPoly nextGenerator = lastGenerator.multiply(
                        new GenericGFPoly(galois, new int[]{1, galois.exp(d - 1 + galois.getGeneratorBase())}));
                generators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return generators.get(degree);
    }

    public void encode(int[] toEncode, int ecBytes) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataBytes = toEncode.length - ecBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GenericGFPoly generator = getGenerator(ecBytes);
        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
        GenericGFPoly info = new GenericGFPoly(galois, infoCoefficients);
        info = info.multiplyByMonomial(ecBytes, 1);
        GenericGFPoly remainder = info.divide(generator)[1];
        int[] coefficients = remainder.getCoefficients();
        // The remainder can have fewer than ecBytes coefficients. For example, with 10 entries and
        // ecBytes 4, a three-coefficient remainder leaves index 6 as 0 and fills indexes 7 to 9.
        int numZeroCoefficients = ecBytes - coefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            toEncode[dataBytes + i] = 0;
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }

}
