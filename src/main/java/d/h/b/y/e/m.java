package d.h.b.y.e;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class m extends c_2 {
    @Override
    public int c(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\u0003');
            return 1;
        } else if (c >= '0' && c <= '9') {
            sb.append((char) ((c - 48) + 4));
            return 1;
        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) ((c - 65) + 14));
            return 1;
        } else if (c == 13) {
            sb.append('\0');
            return 1;
        } else if (c == '*') {
            sb.append('\u0001');
            return 1;
        } else if (c == '>') {
            sb.append('\u0002');
            return 1;
        } else {
            AppCompatDelegateImpl.i_2.C0(c);
            throw null;
        }
    }

    @Override
    public int d() {
        return 3;
    }

    @Override
    public void e(h_2 context, StringBuilder sb) {
        context.e();
        int available = context.h.b - context.a();
        int length = sb.length();
        context.f -= length;
        if (context.c() > 1 || available > 1 || context.c() != available) {
            context.e.append('\u00fe');
        }
        if (context.g < 0) {
            context.g = 0;
        }
    }

    @Override
    public void a(h_2 context) {
        StringBuilder sb = new StringBuilder();
        while (context.d()) {
            char ch = context.b();
            context.f++;
            c(ch, sb);
            if (sb.length() % 3 == 0) {
                c_2.f(context, sb);
                int newMode = AppCompatDelegateImpl.i_2.N0(context.a, context.f, 3);
                if (newMode != 3) {
                    context.g = 0;
                    break;
                }
            }
        }
        e(context, sb);
    }
}
